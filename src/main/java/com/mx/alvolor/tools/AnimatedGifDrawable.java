/*
 * Decodes a GIF stream once into a list of bitmap frames, each shown for 100 ms. A main-thread
 * Handler then advances the selected frame in a loop, calling UpdateListener.update after each
 * change so the view or span showing getCurrent redraws.
 */
package com.mx.alvolor.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 聊天里的 gif 表情：把 gif 的每一帧画成一张图，按帧时长轮流选中（getCurrent 为当前帧），
 * 每换一帧调用一次 UpdateListener.update
 */
public class AnimatedGifDrawable extends AnimationDrawable {

	/** 每帧的时长（毫秒），gif 的总时长按它切成若干帧 */
	private static final int FRAME_DURATION = 100;

	public interface UpdateListener {
		void update();
	}

	private int mCurrentIndex = 0;

	private UpdateListener mListener;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 不是 gif 的流（或解不出来）抛出 IOException，调用者可以改用静态图片
	 */
	public AnimatedGifDrawable(InputStream source, UpdateListener listener) throws IOException {
		mListener = listener;
		// mark/reset is needed to peek at the header without consuming it, so a stream without
		// mark support is wrapped.
		InputStream in = source.markSupported() ? source : new BufferedInputStream(source);
		in.mark(16);
		byte[] header = new byte[6];
		int read = in.read(header);
		in.reset();
		// Checks the "GIF" signature before handing the stream to Movie, so other image types fail
		// fast with IOException.
		if (read < 6 || header[0] != 'G' || header[1] != 'I' || header[2] != 'F') {
			throw new IOException("not a gif");
		}
		Movie movie = Movie.decodeStream(in);
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			throw new IOException("gif can not be decoded");
		}
		int width = movie.width();
		int height = movie.height();
		int duration = movie.duration();
		int time = 0;
		// The do-while always renders at least one frame, even when duration is 0. A 250 ms GIF
		// renders times 0, 100 and 200, giving three frames.
		do {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			movie.setTime(time);
			movie.draw(new Canvas(bitmap), 0, 0);
			// Each frame is a separate ARGB_8888 bitmap of width×height, so memory grows with
			// frame count.
			BitmapDrawable frame = new BitmapDrawable(bitmap);
			frame.setBounds(0, 0, width, height);
			addFrame(frame, FRAME_DURATION);
			time += FRAME_DURATION;
		} while (time < duration);
		setBounds(0, 0, width, height);
		setOneShot(false);
		selectDrawable(0);
		// A single-frame image stays static; nothing is scheduled.
		if (getNumberOfFrames() > 1) {
			mHandler.postDelayed(mNextFrame, getDuration(0));
		}
	}

	private Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			// Wraps to frame 0 after the last frame. The Runnable then reposts itself, so it keeps
			// running while it stays queued on the main looper.
			mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
			selectDrawable(mCurrentIndex);
			if (mListener != null) {
				mListener.update();
			}
			mHandler.postDelayed(this, getDuration(mCurrentIndex));
		}
	};
}
