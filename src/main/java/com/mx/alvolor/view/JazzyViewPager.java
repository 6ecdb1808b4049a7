/*
 * Applies a per-page transform while the pager scrolls. The adapter registers each page's object
 * by position, and findViewFromObject maps a position back to its child view through the adapter's
 * isViewFromObject. onPageScrolled then rotates and/or fades the two pages on either side of the
 * scroll before passing the event to ViewPager. Effect and fade are plain fields read on every
 * scroll callback, so a change shows at the next scroll event.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 带翻页效果的 ViewPager：滑动时按 TransitionEffect 变换左右两页，可选淡入淡出。
 * 要有效果，adapter 的 instantiateItem 需用 setObjectForPosition 登记每页的对象
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		/** 普通平移，没有变换 */
		Standard,
		/** 两页像平板翻页一样绕竖轴转动 */
		Tablet
	}

	/** Tablet 效果的最大转角（度） */
	private static final float TABLET_ROTATION = 30f;

	private TransitionEffect mEffect = TransitionEffect.Standard;

	private boolean mFadeEnabled = false;

	/**
	 * Maps a position to its registered object; registering the same position again replaces the
	 * earlier object.
	 */
	private Map<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public boolean getFadeEnabled() {
		return mFadeEnabled;
	}

	/**
	 * 登记 position 这一页 instantiateItem 返回的对象
	 */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * 找到 position 这一页对应的子控件（用 adapter 的 isViewFromObject 对比登记的对象），没有时为 null
	 */
	public View findViewFromObject(int position) {
		Object obj = mObjs.get(Integer.valueOf(position));
		PagerAdapter adapter = getAdapter();
		if (obj == null || adapter == null) {
			return null;
		}
		// Scans the current children in order; an object that matches no current child yields
		// null.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the page at the left edge and positionOffset runs from 0 to 1 as it slides
		// out, so position + 1 is the page coming in from the right; either may be null.
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		switch (mEffect) {
		case Tablet:
			// Both pages pivot about their centre. At offset 0.25 the left page turns 7.5 degrees
			// and the right page -22.5. As the offset reaches 1, the left page reaches 30 and the
			// right page 0.
			if (left != null) {
				left.setPivotX(left.getWidth() / 2f);
				left.setPivotY(left.getHeight() / 2f);
				left.setRotationY(TABLET_ROTATION * positionOffset);
			}
			if (right != null) {
				right.setPivotX(right.getWidth() / 2f);
				right.setPivotY(right.getHeight() / 2f);
				right.setRotationY(-TABLET_ROTATION * (1 - positionOffset));
			}
			break;
		default:
			break;
		}
		// Fade is applied on top of any effect, Standard included: at offset 0.25 the left page
		// gets alpha 0.75 and the right page 0.25.
		if (mFadeEnabled) {
			if (left != null) {
				left.setAlpha(1 - positionOffset);
			}
			if (right != null) {
				right.setAlpha(positionOffset);
			}
		}
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
}
