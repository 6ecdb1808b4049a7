/*
 * One voice translation row: the recognized text, the translated text and a flag telling whether
 * the row is being read aloud.
 */
package com.mx.alvolor.bean;

/**
 * 语音翻译的一条：原文和译文
 */
public class TranslateVoiceBean {

	private String from;// 识别出的原文
	private String to;// 译文
	/**
	 * False by default. Set it when playback of this row starts and clear it when playback ends.
	 */
	private boolean playing;// 是否正在朗读

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
