/*
 * A ViewPager whose touch interception catches the IllegalArgumentException thrown by the
 * superclass and returns false, so the event goes on to the child view and does not crash the app.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放可缩放图片（PhotoView）的 ViewPager：多指缩放时 ViewPager 拦截触摸会抛 IllegalArgumentException
 * （pointerIndex out of range），这里吃掉它，不拦截这次事件
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
