/*
 * Draws a loading spinner: a faint full ring plus a 60-degree arc that a self-reposting Runnable
 * advances on the main thread while mIsSpinning is set. onSizeChanged fits a square circle box
 * into the padded content area, and onDraw reads that box and mProgress. spin starts the Runnable
 * once, and stopSpinning cancels it and redraws the bare ring.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 加载中的转圈：浅色的圆环上有一段蓝色弧在转，spin 开始，stopSpinning 停止
 */
public class ProgressWheel extends View {

	/** 转动的弧长（度） */
	private static final int BAR_LENGTH = 60;
	/** 每帧转过的角度 */
	private static final int SPIN_SPEED = 10;
	/** 两帧间隔（毫秒） */
	private static final int DELAY_MILLIS = 16;

	private Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private RectF mCircleBounds = new RectF();

	private int mProgress = 0;

	private boolean mIsSpinning = false;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(width);
		mRimPaint.setColor(0x33000000);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(width);
		mBarPaint.setColor(0xFF49A1E3);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float stroke = mBarPaint.getStrokeWidth();
		int contentW = w - getPaddingLeft() - getPaddingRight();
		int contentH = h - getPaddingTop() - getPaddingBottom();
		// The stroke is centred on the arc path, so the diameter gives up one stroke width to stay
		// inside the content box. For example, 100x100 with no padding and a 6px stroke gives
		// diameter 94 at left and top 3.
		float diameter = Math.min(contentW, contentH) - stroke;
		float left = getPaddingLeft() + (contentW - diameter) / 2f;
		float top = getPaddingTop() + (contentH - diameter) / 2f;
		mCircleBounds.set(left, top, left + diameter, top + diameter);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A 360-degree sweep draws the whole rim whatever the start angle.
		canvas.drawArc(mCircleBounds, 360, 360, false, mRimPaint);
		if (mIsSpinning) {
			// Angle 0 is at three o'clock, so subtracting 90 starts the bar at twelve o'clock when
			// mProgress is 0.
			canvas.drawArc(mCircleBounds, mProgress - 90, BAR_LENGTH, false, mBarPaint);
		}
	}

	private Runnable mSpinRunnable = new Runnable() {
		@Override
		public void run() {
			// Advances 10 degrees a frame and wraps at 360, so one turn takes 36 frames, about 576
			// ms at the 16 ms delay.
			mProgress = (mProgress + SPIN_SPEED) % 360;
			invalidate();
			if (mIsSpinning) {
				postDelayed(this, DELAY_MILLIS);
			}
		}
	};

	/**
	 * 开始转动
	 */
	public void spin() {
		// The guard keeps a second call from queuing a second Runnable, which would double the
		// speed.
		if (!mIsSpinning) {
			mIsSpinning = true;
			post(mSpinRunnable);
		}
	}

	/**
	 * 停止转动，只留圆环
	 */
	public void stopSpinning() {
		mIsSpinning = false;
		mProgress = 0;
		// Removing the queued Runnable ends the cycle at once; invalidate then redraws without the
		// bar.
		removeCallbacks(mSpinRunnable);
		invalidate();
	}
}
