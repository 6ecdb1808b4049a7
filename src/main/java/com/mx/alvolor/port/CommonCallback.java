/*
 * Base callback class for selection, list-click, city, task-result and image-load events. Every
 * method body is empty except onSelectCity, which logs a debug line, so a subclass overrides only
 * the events it handles.
 */
package com.mx.alvolor.port;

import android.graphics.Bitmap;
import android.view.View;

import com.exploit.common.util.log.L;
import com.mx.alvolor.bean.CityBean;
import com.mx.alvolor.bean.ProvinceBean;

public class CommonCallback {
	/**
	 * 字符串内容选择类型
	 * @param str
	 */
	public void onSelectResult(String str) {
	};
	
	public void onSelectResult(String...str) {
	};

	/**
	 * 列表项点击
	 * @param v
	 * @param position
	 * @param parent
	 */
	public void onItemClickListener(View v, int position,
			View parent) {
		
	}

	public void onSelectCity(ProvinceBean provinceBean, CityBean cityBean) {
		L.d("onSelectCity-->");
		
	}

	public void onCallbackObj(String taskId, Object object) {
		
	}

	public void onLoadSucceed(String imageUri, View view, Bitmap bitmap) {
		
	}

	public void onFial() {
		
	}

	public void onStart() {
		
	}

	/**
	 * @category 处理成功
	 */
	public void onProcessSucceed() {
		
	}
}
