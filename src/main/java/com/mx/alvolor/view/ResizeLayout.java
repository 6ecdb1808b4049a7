/*
 * A root LinearLayout that forwards each size change to one optional listener, after LinearLayout
 * has handled it.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 大小变化时通知监听者的根布局，用来判断软键盘是否弹出（高度变小即弹出）
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This also fires on the first layout, when oldw and oldh are 0, so a listener comparing
		// heights must allow for that.
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
