// Replacement of com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh):
// a vertical layout holding a refresh header, the refreshable view and a refresh footer. Pulling
// the view down at its start (or up at its end) further than the release distance, as the mode
// allows, shows the header (footer) in the refreshing state and calls the refresh listener;
// onRefreshComplete() hides it again. The layout attribute ptrMode (res/values/attrs.xml) sets the
// starting mode.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		/** Old name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeaderView;
	private final TextView mFooterView;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private CharSequence mPullLabel = "下拉刷新";
	private CharSequence mReleaseLabel = "松开刷新";
	private CharSequence mRefreshingLabel = "正在加载...";

	private boolean mRefreshing;

	private final int mTouchSlop;
	/** Pull distance (px) past which letting go starts a refresh. */
	private final int mReleaseDistance;
	private float mInitialY;
	private boolean mIsBeingDragged;
	private boolean mDragFromStart;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mReleaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The layout's ptrMode attribute (disabled, pullFromStart, pullFromEnd, both) sets the
		// starting mode; without it the view pulls from the start.
		int modeAttr = context.getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
		if (modeAttr != 0 && attrs != null) {
			android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] { modeAttr });
			mMode = Mode.values()[a.getInt(0, Mode.PULL_FROM_START.ordinal())];
			a.recycle();
		}

		mHeaderView = createLoadingView(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mFooterView = createLoadingView(context);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createLoadingView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setVisibility(GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its very start, so a pull down can begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its very end, so a pull up can begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Sets the texts of both the header and the footer. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				mPullLabel = pullLabel;
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				mRefreshingLabel = refreshingLabel;
				if (mRefreshing) {
					mHeaderView.setText(refreshingLabel);
					mFooterView.setText(refreshingLabel);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				mReleaseLabel = releaseLabel;
			}
		};
	}

	/** Shows the header in the refreshing state for a load the caller starts itself; no listener is called. */
	public final void autoRefresh() {
		mRefreshing = true;
		mFooterView.setVisibility(GONE);
		mHeaderView.setText(mRefreshingLabel);
		mHeaderView.setVisibility(VISIBLE);
	}

	/** Ends the refreshing state and hides the header and footer. */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mIsBeingDragged = false;
		mHeaderView.setVisibility(GONE);
		mFooterView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
				mIsBeingDragged = true;
				mDragFromStart = true;
			} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
				mIsBeingDragged = true;
				mDragFromStart = false;
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsBeingDragged) {
			return false;
		}
		float distance = Math.abs(event.getY() - mInitialY);
		TextView loadingView = mDragFromStart ? mHeaderView : mFooterView;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			loadingView.setText(distance > mReleaseDistance ? mReleaseLabel : mPullLabel);
			loadingView.setVisibility(VISIBLE);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			if (event.getAction() == MotionEvent.ACTION_UP && distance > mReleaseDistance) {
				startRefresh(loadingView);
			} else {
				loadingView.setVisibility(GONE);
			}
			return true;
		}
		return true;
	}

	private void startRefresh(TextView loadingView) {
		mRefreshing = true;
		loadingView.setText(mRefreshingLabel);
		loadingView.setVisibility(VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mDragFromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
