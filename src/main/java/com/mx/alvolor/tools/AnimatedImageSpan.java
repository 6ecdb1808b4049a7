/*
 * An ImageSpan-like span that redraws whatever the wrapped Drawable currently returns from
 * getCurrent. Paired with AnimatedGifDrawable, the text shows the latest GIF frame on each redraw.
 */
package com.mx.alvolor.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * 显示 Drawable 当前一帧（AnimatedGifDrawable 的 getCurrent）的 span
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

	private Drawable mDrawable;

	public AnimatedImageSpan(Drawable drawable) {
		super();
		mDrawable = drawable;
	}

	@Override
	public Drawable getDrawable() {
		// Size measurement in DynamicDrawableSpan also goes through getDrawable, so it uses the
		// current frame's bounds.
		return mDrawable.getCurrent();
	}

	/**
	 * 父类会缓存第一次取到的 Drawable，这里每次重新取当前帧
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable frame = getDrawable();
		canvas.save();
		// Aligns the frame's bottom with the line bottom. For example, with bottom=40 and frame
		// bounds bottom=32, the frame is drawn 8px down.
		int transY = bottom - frame.getBounds().bottom;
		if (mVerticalAlignment == ALIGN_BASELINE) {
			// Baseline alignment lifts the frame by the font's descent, so it sits on the text
			// baseline instead.
			transY -= paint.getFontMetricsInt().descent;
		}
		canvas.translate(x, transY);
		frame.draw(canvas);
		canvas.restore();
	}
}
