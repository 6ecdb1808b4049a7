/*
 * A LinearLayout subclass that adds no behaviour. It only provides the two constructors needed to
 * create it in code and from XML layouts.
 */
package com.mx.alvolor.fit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 布局中使用的LinearLayout
 */
public class PercentLinearLayout extends LinearLayout {

	public PercentLinearLayout(Context context) {
		super(context);
	}

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
