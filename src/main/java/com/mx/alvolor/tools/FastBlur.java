/*
 * Blurs a bitmap on a worker thread and hands the result back on the main looper. gaussianBlur
 * starts a new thread that calls blur. blur scales the source down by SCALE, then runs PASSES
 * rounds of a horizontal and a vertical box blur between two int buffers, and builds a new
 * ARGB_8888 bitmap from the result. boxBlur walks each row or column with a running sum, using
 * index to map a line and a position to the flat array and clamp to repeat edge pixels.
 */
package com.mx.alvolor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * 头像模糊背景：在子线程里模糊，结果回到主线程
 */
public class FastBlur {

	/** 先缩小再模糊，既快又更模糊 */
	private static final int SCALE = 8;
	/** 每次横向、纵向方框模糊的半径（像素，缩小之后） */
	private static final int RADIUS = 3;
	/** 三次方框模糊近似一次高斯模糊 */
	private static final int PASSES = 3;

	public interface BlurCallback {
		void blurSucceed(Bitmap bitmap);
	}

	/**
	 * 在子线程模糊 bitmap（原图不变），在主线程回调 blurSucceed
	 */
	public static void gaussianBlur(Context context, final Bitmap bitmap, final BlurCallback callback) {
		// The handler is bound to the main looper, so the callback runs on the UI thread whichever
		// thread called gaussianBlur.
		final Handler handler = new Handler(context.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap blurred = blur(bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.blurSucceed(blurred);
					}
				});
			}
		}).start();
	}

	private static Bitmap blur(Bitmap source) {
		// Integer division by SCALE, so a 100 by 60 source gives 12 by 7; Math.max keeps any side
		// shorter than 8 pixels at 1, so the arrays are never empty.
		int w = Math.max(1, source.getWidth() / SCALE);
		int h = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		for (int i = 0; i < PASSES; i++) {
			// Each pass blurs rows from pixels into temp, then columns from temp back into pixels,
			// so after the loop the final data is in pixels.
			boxBlur(pixels, temp, w, h, RADIUS, true);
			boxBlur(temp, pixels, w, h, RADIUS, false);
		}
		// The returned bitmap keeps the scaled-down size w by h, not the source size.
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * 一维方框模糊（滑动窗口求和）：horizontal 为 true 时按行，否则按列；窗口超出边缘的部分取边缘像素
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		int window = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			// The channel sums start with the window centred on position 0; positions before the
			// edge clamp to pixel 0, so for radius 3 the first four samples are all pixel 0.
			int a = 0, r = 0, g = 0, b = 0;
			for (int k = -radius; k <= radius; k++) {
				int p = in[index(line, clamp(k, length), w, horizontal)];
				// Alpha uses an unsigned shift, so a fully opaque pixel gives 255 rather than a
				// negative value.
				a += (p >>> 24);
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				// Each channel is the window average; with window 7 and sums of at most 7 * 255,
				// every result stays within 0..255, so the four channels pack into one int without
				// overlap.
				out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
						| ((g / window) << 8) | (b / window);
				// Slides the window one step by removing the sample at i - radius and adding the
				// one at i + radius + 1, both clamped, so each output costs the same work whatever
				// the radius.
				int leave = in[index(line, clamp(i - radius, length), w, horizontal)];
				int enter = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
				a += (enter >>> 24) - (leave >>> 24);
				r += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
				g += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
				b += (enter & 0xff) - (leave & 0xff);
			}
		}
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		// Rows are contiguous in the array; in a column pass, line is the column x and i is the
		// row, giving i * w + line.
		return horizontal ? line * w + i : i * w + line;
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
