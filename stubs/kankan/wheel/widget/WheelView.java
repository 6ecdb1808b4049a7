// Replacement of kankan.wheel.widget.WheelView (android-wheel): a vertical picker that shows the
// visible rows around its current item, the current one in the middle under the foreground band,
// with shadows above and below. Dragging it up or down moves the current item by the rows dragged,
// tapping a row makes that row current; either fires the scrolling and changed listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

	private static final int DEF_VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = DEF_VISIBLE_ITEMS;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	private Drawable mCenterDrawable;
	private GradientDrawable mTopShadow;
	private GradientDrawable mBottomShadow;

	private final int mTouchSlop;
	private float mDownY;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildItems();
		}

		@Override
		public void onInvalidated() {
			buildItems();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		buildItems();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Makes the item current; an index outside the items is ignored. Changed listeners are told. */
	public void setCurrentItem(int index) {
		if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		buildItems();
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, mCurrentItem);
		}
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		buildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	/** Colours of the shadows from the edges towards the middle. */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	/** A drawable or colour resource behind the wheel. */
	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** A drawable or colour resource drawn over the current item. */
	public void setWheelForeground(int resource) {
		mCenterDrawable = getResources().getDrawable(resource);
		invalidate();
	}

	/** Rebuilds the visible rows, the current item in the middle, blank rows past either end. */
	private void buildItems() {
		removeAllViews();
		if (mViewAdapter == null) {
			return;
		}
		int count = mViewAdapter.getItemsCount();
		int first = mCurrentItem - mVisibleItems / 2;
		for (int i = first; i < first + mVisibleItems; i++) {
			View item = (i >= 0 && i < count) ? mViewAdapter.getItem(i, null, this)
					: mViewAdapter.getEmptyItem(null, this);
			ViewGroup.LayoutParams lp = item.getLayoutParams();
			int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View center = getChildAt(mVisibleItems / 2);
		if (center == null) {
			return;
		}
		if (mCenterDrawable != null) {
			mCenterDrawable.setBounds(0, center.getTop(), getWidth(), center.getBottom());
			mCenterDrawable.draw(canvas);
		}
		if (mTopShadow != null) {
			mTopShadow.setBounds(0, 0, getWidth(), center.getTop());
			mTopShadow.draw(canvas);
			mBottomShadow.setBounds(0, center.getBottom(), getWidth(), getHeight());
			mBottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int target;
			float dy = event.getY() - mDownY;
			if (Math.abs(dy) > mTouchSlop) {
				// Dragging up brings the later items to the middle.
				View center = getChildAt(mVisibleItems / 2);
				int rowHeight = center != null && center.getHeight() > 0 ? center.getHeight() : 1;
				target = mCurrentItem + Math.round(-dy / rowHeight);
			} else {
				target = mCurrentItem + rowAt(event.getY()) - mVisibleItems / 2;
			}
			target = Math.max(0, Math.min(target, mViewAdapter.getItemsCount() - 1));
			if (target != mCurrentItem) {
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(this);
				}
				setCurrentItem(target);
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		}
		return true;
	}

	/** The index among the visible rows of the row at y. */
	private int rowAt(float y) {
		for (int i = 0; i < getChildCount(); i++) {
			if (y < getChildAt(i).getBottom()) {
				return i;
			}
		}
		return getChildCount() - 1;
	}
}
