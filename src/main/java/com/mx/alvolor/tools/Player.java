/*
 * Wraps one MediaPlayer and tracks whether its current source is prepared. playUrl or playPath
 * resets the player, sets a new source and starts asynchronous preparation. The internal prepared
 * listener sets mIsPrepared and then calls the caller's listener, and the error listener clears
 * the flag. The playback controls check mIsPrepared first, so before preparation, or after stop,
 * reset, release or an error, they do nothing and the position queries return 0.
 */
package com.mx.alvolor.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

import server.Servers;

/**
 * MediaPlayer 的封装：设置音源后异步准备，准备好之前 play/seekTo 不起作用
 */
public class Player {

	private MediaPlayer mMediaPlayer;

	private Context mContext;

	/** 当前音源是否已准备好 */
	private boolean mIsPrepared = false;

	private MediaPlayer.OnPreparedListener mPreparedListener;

	private MediaPlayer.OnErrorListener mErrorListener;

	public Player(MediaPlayer.OnCompletionListener completionListener, Context context) {
		mContext = context;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnCompletionListener(completionListener);
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The flag is set before forwarding, so a listener that calls play from onPrepared
				// finds the player ready.
				mIsPrepared = true;
				if (mPreparedListener != null) {
					mPreparedListener.onPrepared(mp);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false when no listener is set lets MediaPlayer go on to call the
				// completion listener, as its error contract defines.
				mIsPrepared = false;
				if (mErrorListener != null) {
					return mErrorListener.onError(mp, what, extra);
				}
				return false;
			}
		});
	}

	/**
	 * 播放网络音频或本地文件（路径），只准备不自动播放
	 */
	public void playUrl(String url) {
		try {
			// The flag is cleared before reset, so if setDataSource fails the player stays marked
			// unprepared.
			mIsPrepared = false;
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(Servers.local(url));
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放本地文件，只准备；准备好后由 OnPreparedListener 决定是否 play
	 */
	public void playPath(String path) {
		try {
			mIsPrepared = false;
			mMediaPlayer.reset();
			// A local file is passed as a file Uri together with the context, not as a path
			// string.
			mMediaPlayer.setDataSource(mContext, Uri.fromFile(new File(path)));
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		if (mIsPrepared && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
	}

	public void pause() {
		if (mIsPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void stop() {
		if (mIsPrepared) {
			// A stopped MediaPlayer must be prepared again before it can start, so the flag is
			// cleared.
			mMediaPlayer.stop();
			mIsPrepared = false;
		}
	}

	public void reset() {
		mIsPrepared = false;
		mMediaPlayer.reset();
	}

	public void release() {
		mIsPrepared = false;
		// After release this Player cannot be used again, because the MediaPlayer is not
		// recreated.
		mMediaPlayer.release();
	}

	/**
	 * @param msec 毫秒
	 */
	public void seekTo(int msec) {
		if (mIsPrepared) {
			mMediaPlayer.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		return mIsPrepared && mMediaPlayer.isPlaying();
	}

	/**
	 * 音源是否已准备好
	 */
	public boolean getPrepareStatus() {
		return mIsPrepared;
	}

	/**
	 * 当前播放位置（毫秒），未准备好时为 0
	 */
	public int getCurPlayPosition() {
		return mIsPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * 音频总长度（毫秒），未准备好时为 0
	 */
	public int getPlayLength() {
		return mIsPrepared ? mMediaPlayer.getDuration() : 0;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mPreparedListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mErrorListener = listener;
	}

	public void setOnBufferringUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		mMediaPlayer.setOnBufferingUpdateListener(listener);
	}
}
