/*
 * Paints the drawable through a BitmapShader instead of ImageView's own drawing. onDraw turns the
 * drawable into a bitmap via toBitmap and builds a scale-then-translate matrix that centre-crops
 * it to the largest circle in the padded content area. It then fills that circle with the shader.
 * The shared Matrix is reset by setScale and the Paint gets a new shader on each draw.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按中心裁剪后画在内容区的内切圆里，背景照常绘制
 */
public class RoundImageView extends ImageView {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Matrix mMatrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so ImageView's scaleType drawing never happens; only the
		// circle is painted.
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, width, height);
		if (bitmap == null) {
			return;
		}
		float diameter = Math.min(width, height);
		// 中心裁剪：短边缩放到直径
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Centres the scaled bitmap on the content area. Content 100x80 and a 300x200 bitmap give
		// scale 0.4 and a 120x80 image, so left = paddingLeft - 10 and top = paddingTop, and the
		// circle of radius 40 shows the middle.
		float left = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
		float top = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(left, top);
		// CLAMP repeats edge pixels outside the bitmap, which the circle never reaches because the
		// short side equals the diameter.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, diameter / 2f, mPaint);
	}

	/**
	 * BitmapDrawable 直接取图，其它 Drawable 按它的固有大小（没有时用控件大小）画成一张图
	 */
	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		// Non-bitmap drawables are rendered into a new ARGB_8888 bitmap on every draw; a drawable
		// without an intrinsic size fills the content size.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
