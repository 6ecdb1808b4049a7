/*
 * A FrameLayout with no behaviour of its own; both constructors only pass their arguments on to
 * FrameLayout.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * JazzyViewPager 的一页的外壳，页面本身是它的第一个子控件（getChildAt(0)）
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
