package com.mx.alvolor.port;

import android.view.View;

public interface ViewRootControl {
	public static final int V = View.VISIBLE,IN_V = View.INVISIBLE,G = View.GONE;
	/**
	 * @category 设置视图
	 * @param layoutId
	 */
	void setContent(int layoutId);
	/**
	 * @category 设置视图
	 * @param view
	 */
	void setContent(View view);
	/**
	 * @category 查找子视图
	 * @param resId
	 * @return
	 */
	View myFindViewById(int resId);
}
