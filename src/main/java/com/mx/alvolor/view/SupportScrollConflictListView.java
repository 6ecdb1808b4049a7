/*
 * A ListView whose measure pass ignores the height the parent offers and asks for enough height to
 * lay out every item.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在可滚动的父控件（ScrollView、ListView 的一行）里的 ListView：按全部内容的高度测量，自己不滚动
 */
public class SupportScrollConflictListView extends ListView {

	public SupportScrollConflictListView(Context context) {
		super(context);
	}

	public SupportScrollConflictListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SupportScrollConflictListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// that fits; AT_MOST with that size makes the list report its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
