/*
 * PagerAdapter for a fixed number of pages, where each page is a plain View. instantiateItem adds
 * the View from getView to the container and returns it as the page key, isViewFromObject compares
 * by identity, and destroyItem removes the view again.
 */
package com.mx.alvolor.frame;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 固定页数的PagerAdapter，子类只需通过getView提供每一页
 */
public abstract class AbstractPagerAdapter extends PagerAdapter {

	/**
	 * Fixed at construction, and there is no setter, so notifyDataSetChanged cannot change the
	 * page count.
	 */
	private int mCount;

	public AbstractPagerAdapter(int count) {
		mCount = count;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// getView must return a View with no parent, because addView throws if the view is already
		// attached elsewhere.
		View view = (View) getView(container, position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 返回第position页的View
	 */
	public abstract Object getView(ViewGroup container, int position);
}
