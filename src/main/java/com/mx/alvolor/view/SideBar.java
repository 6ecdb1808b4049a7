/*
 * Draws 27 index labels in equal vertical slots and turns touches into a letter. onTouchEvent maps
 * the touch y to a slot index, stores it in mChoose, notifies the listener and redraws. onDraw
 * highlights the slot held in mChoose, and release or cancel clears it.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧的字母索引条 A-Z 和 #：按住滑动时把手指下的字母交给 OnTouchingLetterChangedListener
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener mListener;

	/** 当前按住的字母下标，-1 为没有按住 */
	private int mChoose = -1;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float mTextSize;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float singleHeight = (float) height / LETTERS.length;
		// Text size is capped at the slot height so all 27 labels fit on a short bar.
		mPaint.setTextSize(Math.min(mTextSize, singleHeight));
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? 0xFF49A1E3 : 0xFF666666);
			mPaint.setFakeBoldText(i == mChoose);
			// Subtracting the average of ascent (negative) and descent centres the glyphs on the
			// slot middle instead of putting the baseline there.
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Maps the y fraction to a slot: padding 0, height 540 and y 110 give 110/540*27 = 5.5,
		// truncated to 5, which is "F". A y up to one slot above the top truncates toward zero to
		// 0; anything higher goes negative and is ignored.
		int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			invalidate();
			break;
		default:
			// The listener fires only when the finger enters a new slot, not on every move within
			// the same slot.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the rest of the gesture, moves and release, coming to this
		// view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}
}
