package com.mx.alvolor.port;

import android.view.View;

public interface ViewRootControl {
	/**
	 * Same values as View.VISIBLE, View.INVISIBLE and View.GONE.
	 */
	public static final int V = 0x00000000,IN_V = 0x00000004,G = 0x00000008;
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
