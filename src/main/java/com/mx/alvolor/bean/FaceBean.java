/*
 * Holds one emoji: its asset path, its decoded bitmap and its index. Nothing ties the three
 * together, so the caller must keep them consistent.
 */
package com.mx.alvolor.bean;

import android.graphics.Bitmap;

/**
 * 表情：assets 里的路径、解码后的图片和它的序号
 */
public class FaceBean {

	private Bitmap bitmap;
	private String path;// 如 face/base_face/12.gif
	/**
	 * Index of the emoji in its set; it is independent of the number in the path.
	 */
	private int position;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
