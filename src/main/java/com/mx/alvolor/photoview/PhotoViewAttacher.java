/*
 * Shows an ImageView's image as mBaseMatrix (fit and centred) followed by mSuppMatrix (the user's
 * zoom and pan). Touches go to two detectors. ScaleDragDetector calls back onScale, onDrag and
 * onFling; the platform GestureDetector handles taps, double taps and long presses. Every change
 * to mSuppMatrix passes through checkAndDisplayMatrix, which clamps the image to the view and
 * records mScrollEdge. onDrag reads mScrollEdge to decide when the parent may take over the
 * gesture. The fling is a Runnable that moves mSuppMatrix one animation frame at a time.
 */
package com.mx.alvolor.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.mx.alvolor.photoview.gestures.GestureDetector;
import com.mx.alvolor.photoview.gestures.OnGestureListener;

/**
 * 给ImageView加上缩放、拖动和惯性滑动：图片先按比例居中显示，双指缩放（1到3倍），
 * 双击在1倍和2倍之间切换，放大后可拖动；拖到左右边缘时把触摸事件交还给ViewPager
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	/**
	 * 点击图片的回调，x、y为点击位置在图片中的比例（0到1）
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * Scales are measured relative to the fitted base image, so 1 means "fits the view", not the
	 * bitmap's pixel size.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	/**
	 * Records which horizontal edge the image currently touches, as set by checkMatrixBounds.
	 * EDGE_BOTH means the image is no wider than the view.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private ImageView mImageView;
	private GestureDetector mScaleDragDetector;
	private android.view.GestureDetector mTapDetector;
	private OnPhotoTapListener mPhotoTapListener;

	/** 图片按比例居中显示的矩阵 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户缩放拖动的矩阵 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Scratch matrix that getDrawMatrix rebuilds on each call; callers must not keep the
	 * reference.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	/**
	 * Reused buffer for Matrix.getValues, so that getScale allocates nothing.
	 */
	private final float[] mMatrixValues = new float[9];

	/**
	 * Starts at EDGE_BOTH so the parent can intercept horizontal drags before the first bounds
	 * check.
	 */
	private int mScrollEdge = EDGE_BOTH;
	private FlingRunnable mFlingRunnable;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setOnTouchListener(this);
		// setImageMatrix has a visible effect only under ScaleType.MATRIX.
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);

		Context context = imageView.getContext();
		mScaleDragDetector = new ScaleDragDetector(context);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(context,
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						onSingleTap(e);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// The scale factor is computed so the result lands exactly on MID_SCALE.
						// For example, at 1.5 the post-scale is 2/1.5 ≈ 1.33, about the tap point,
						// which gives 2. At 2 or above, resetting returns to the fitted view.
						if (getScale() < MID_SCALE) {
							mSuppMatrix.postScale(MID_SCALE / getScale(), MID_SCALE / getScale(), e.getX(), e.getY());
						} else {
							mSuppMatrix.reset();
						}
						checkAndDisplayMatrix();
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						mImageView.performLongClick();
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/**
	 * 图片或控件大小改变后重新计算居中显示，并取消用户的缩放
	 */
	public void update() {
		Drawable drawable = mImageView.getDrawable();
		int viewWidth = getImageViewWidth();
		int viewHeight = getImageViewHeight();
		mBaseMatrix.reset();
		// Without a drawable, a laid-out view and positive intrinsic sizes, the base matrix stays
		// identity; for example, a colour drawable reports -1.
		if (drawable != null && viewWidth > 0 && viewHeight > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER keeps the aspect ratio. For example, a 400×200 image in a 200×200 view is
			// scaled by 0.5 to 200×100 and shifted down by 50.
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		// The user's zoom is discarded, so a new image or a rotation always starts fitted.
		mSuppMatrix.reset();
		cancelFling();
		checkAndDisplayMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Returning false lets the view's normal touch handling run when there is nothing to zoom.
		if (mImageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 先拦下事件，拖到边缘时再交还给父控件
			if (parent != null) {
				// Stops a parent ViewPager from stealing the gesture. onDrag gives the gesture
				// back when the image reaches an edge.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			cancelFling();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 缩得比原图小时还原
			if (getScale() < MIN_SCALE) {
				mSuppMatrix.reset();
				checkAndDisplayMatrix();
			}
			break;
		}
		// Both detectors see every event, so a pinch, drag or tap can be recognised from the same
		// stream. Consuming the event keeps later events coming to this listener.
		mScaleDragDetector.onTouchEvent(ev);
		mTapDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Suppresses panning while two fingers are pinching, so the focus point does not drift.
		if (mScaleDragDetector.isScaling()) {
			return;
		}
		mSuppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();

		// 横向拖到边缘时让ViewPager翻页
		ViewParent parent = mImageView.getParent();
		// For example, at EDGE_LEFT, dragging right by 1px or more (dx ≥ 1) hands the gesture to
		// the parent, because the image cannot move further that way. Dragging left keeps it.
		if (parent != null && (mScrollEdge == EDGE_BOTH
				|| (mScrollEdge == EDGE_LEFT && dx >= 1f)
				|| (mScrollEdge == EDGE_RIGHT && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// A new scroller is built for each fling. ACTION_DOWN stops the current one through
		// cancelFling.
		mFlingRunnable = new FlingRunnable(mImageView.getContext());
		mFlingRunnable.fling((int) velocityX, (int) velocityY);
		mImageView.post(mFlingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Zooming in is allowed only while below MAX_SCALE, and zooming out always. One step can
		// therefore overshoot slightly, for example 2.9 × 1.1 = 3.19.
		if (getScale() < MAX_SCALE || scaleFactor < 1f) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private void onSingleTap(MotionEvent e) {
		if (mPhotoTapListener == null) {
			return;
		}
		RectF rect = getDisplayRect();
		if (rect != null && rect.contains(e.getX(), e.getY())) {
			// Converts the tap into fractions of the displayed image. For example, a tap at x=150
			// on a rect from 100 to 300 gives 0.25.
			float x = (e.getX() - rect.left) / rect.width();
			float y = (e.getY() - rect.top) / rect.height();
			mPhotoTapListener.onPhotoTap(mImageView, x, y);
		}
	}

	/**
	 * Reads only the user matrix. It holds uniform scales and translations, so MSCALE_X is the
	 * zoom relative to the fitted image.
	 */
	private float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private void cancelFling() {
		if (mFlingRunnable != null) {
			mFlingRunnable.cancel();
			mFlingRunnable = null;
		}
	}

	private Matrix getDrawMatrix() {
		// The base is applied first and the user matrix after it, so user translations are in view
		// pixels.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable drawable = mImageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// This is the image's on-screen rectangle in view coordinates under the current combined
		// matrix.
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/**
	 * Bounds must be clamped before the matrix is handed to the view, or a frame could show empty
	 * space past the image edge.
	 */
	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		mImageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * 图片比控件小的方向居中，比控件大的方向不留空白
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int viewWidth = getImageViewWidth();
		int viewHeight = getImageViewHeight();
		float deltaX = 0;
		float deltaY = 0;

		// For example, in a 200px-high view, an image 100px high at top 10 gets deltaY = 50 − 10 =
		// 40, which centres it. An image 300px high with top 20 gets deltaY = −20, which closes
		// the gap.
		if (rect.height() <= viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		if (rect.width() <= viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			deltaX = -rect.left;
			mScrollEdge = EDGE_LEFT;
		} else if (rect.right <= viewWidth) {
			deltaX = viewWidth - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			mScrollEdge = EDGE_NONE;
		}
		mSuppMatrix.postTranslate(deltaX, deltaY);
	}

	private int getImageViewWidth() {
		// Padding is subtracted so fitting and clamping use the content area. Coordinates,
		// however, are not offset by the padding.
		return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
	}

	private int getImageViewHeight() {
		return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
	}

	/**
	 * 松手后的惯性滑动
	 */
	private class FlingRunnable implements Runnable {

		private final OverScroller mScroller;
		private int mCurrentX;
		private int mCurrentY;

		FlingRunnable(Context context) {
			mScroller = new OverScroller(context);
		}

		void fling(int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			int viewWidth = getImageViewWidth();
			int viewHeight = getImageViewHeight();
			// The scroller works in content-offset space: startX is how far the image's left edge
			// lies left of the view, and maxX is how much wider than the view the image is.
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
			int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
			mCurrentX = startX;
			mCurrentY = startY;
			// If the image is already at the maximum offset on both axes, no fling starts, and run
			// then sees an already-finished scroller and stops.
			if (startX != maxX || startY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY);
			}
		}

		void cancel() {
			mScroller.forceFinished(true);
		}

		@Override
		public void run() {
			if (mScroller.isFinished()) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				int newX = mScroller.getCurrX();
				int newY = mScroller.getCurrY();
				// The offset grew from mCurrentX to newX, so the image moves by the negative of
				// that change. For example, an offset going from 10 to 25 translates the image by
				// −15.
				mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				checkAndDisplayMatrix();
				mCurrentX = newX;
				mCurrentY = newY;
				// Reposts itself each animation frame until computeScrollOffset reports the fling
				// has ended.
				mImageView.postOnAnimation(this);
			}
		}
	}

	/**
	 * 识别双指缩放和单指拖动、松手时的惯性速度
	 */
	private static class ScaleDragDetector implements GestureDetector {

		/**
		 * Pinches go to this ScaleGestureDetector; single-pointer drags are tracked by hand below.
		 */
		private final ScaleGestureDetector mScaleDetector;
		private final float mTouchSlop;
		private final float mMinimumVelocity;
		private OnGestureListener mListener;

		private VelocityTracker mVelocityTracker;
		private boolean mIsDragging;
		private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
		private float mLastTouchX;
		private float mLastTouchY;

		ScaleDragDetector(Context context) {
			ViewConfiguration configuration = ViewConfiguration.get(context);
			mTouchSlop = configuration.getScaledTouchSlop();
			mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
			mScaleDetector = new ScaleGestureDetector(context,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							float scaleFactor = detector.getScaleFactor();
							// A zero previous span can produce NaN or infinity; such factors are
							// dropped rather than poisoning the matrix.
							if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
								return false;
							}
							mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
							return true;
						}
					});
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			mListener = listener;
		}

		@Override
		public boolean isScaling() {
			return mScaleDetector.isInProgress();
		}

		@Override
		public boolean isDragging() {
			return mIsDragging;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// The scale detector sees the event first, so isScaling is already up to date when
			// onDrag checks it.
			mScaleDetector.onTouchEvent(ev);

			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mActivePointerId = ev.getPointerId(0);
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(ev);
				mLastTouchX = ev.getX();
				mLastTouchY = ev.getY();
				mIsDragging = false;
				break;

			case MotionEvent.ACTION_MOVE: {
				// The active pointer may be missing from this event; skipping avoids reading
				// another finger's coordinates.
				int index = ev.findPointerIndex(mActivePointerId);
				if (index < 0) {
					break;
				}
				float x = ev.getX(index);
				float y = ev.getY(index);
				float dx = x - mLastTouchX;
				float dy = y - mLastTouchY;
				if (!mIsDragging) {
					// The threshold is measured from the DOWN position. After dragging starts,
					// each move reports only the change since the last one.
					mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
				}
				if (mIsDragging) {
					mListener.onDrag(dx, dy);
					mLastTouchX = x;
					mLastTouchY = y;
				}
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(ev);
				}
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				// 抬起的是当前手指时改用另一根手指，避免图片跳动
				int index = ev.getActionIndex();
				if (ev.getPointerId(index) == mActivePointerId) {
					// Swaps to the other of the first two pointers. Resetting the last position to
					// it avoids a jump in the next dx/dy.
					int newIndex = index == 0 ? 1 : 0;
					mActivePointerId = ev.getPointerId(newIndex);
					mLastTouchX = ev.getX(newIndex);
					mLastTouchY = ev.getY(newIndex);
				}
				break;
			}

			case MotionEvent.ACTION_UP:
				if (mIsDragging && mVelocityTracker != null) {
					mVelocityTracker.addMovement(ev);
					// Units of 1000 make the velocities pixels per second, matching the scaled
					// minimum fling velocity.
					mVelocityTracker.computeCurrentVelocity(1000);
					float vX = mVelocityTracker.getXVelocity();
					float vY = mVelocityTracker.getYVelocity();
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
						// Velocities are negated because the scroller moves a content offset,
						// which runs opposite to the finger.
						mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
					}
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				// Shared by UP and CANCEL, so the tracker is always recycled and the drag state
				// cleared when the gesture ends.
				mActivePointerId = MotionEvent.INVALID_POINTER_ID;
				mIsDragging = false;
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
			return true;
		}
	}
}
