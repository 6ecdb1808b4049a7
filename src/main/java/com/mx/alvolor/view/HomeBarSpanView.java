/*
 * A bottom-bar tab that marks itself selected on click and then tells its listener. Selection is
 * only the View selected state, which the children inherit for their selectors. A tab never
 * unselects itself on click; other tabs are cleared only when something calls their
 * resetBackground.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mx.alvolor.R;

/**
 * 首页底部的一个标签（图标和文字写在布局里）。选中状态用 View 的 selected 表示，会传给子控件，
 * 所以图标和文字颜色用 state_selected 的 selector 即可。点击时先把自己设为选中，再回调监听者
 */
public class HomeBarSpanView extends LinearLayout implements View.OnClickListener {

	public interface OnBottomBarClickListener {
		void onClick(View v);
	}

	private OnBottomBarClickListener mListener;

	public HomeBarSpanView(Context context) {
		// Delegates to the two-argument constructor, so both constructors install the click
		// listener.
		this(context, null);
	}

	public HomeBarSpanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		// The layout id is already set when onFinishInflate runs, so the id can decide the initial
		// state.
		super.onFinishInflate();
		// 进入首页时显示的是翻译页，它的标签一开始就是选中的
		changeStyle(getId() == R.id.id_home_tab_translation);
	}

	public void setOnBottomBarClickListener(OnBottomBarClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The tab is selected before the callback, so the listener already sees it as selected.
		changeStyle(true);
		if (mListener != null) {
			mListener.onClick(this);
		}
	}

	/**
	 * @param selected true 显示为选中，false 显示为未选中
	 */
	public void changeStyle(boolean selected) {
		setSelected(selected);
	}

	/**
	 * 恢复为未选中的样子
	 */
	public void resetBackground() {
		changeStyle(false);
	}
}
