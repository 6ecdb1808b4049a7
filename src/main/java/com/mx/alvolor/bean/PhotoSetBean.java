/*
 * Describes one scanned folder of pictures: its path, the path of its first picture and how many
 * pictures it holds, each read and written through getters and setters.
 */
package com.mx.alvolor.bean;

/**
 * 本地扫描得到图片集合
 *
 */
public class PhotoSetBean {

	/**
	 * 图片的文件夹路径
	 */
	private String mDirPath;
	/**
	 * 第一张图片的路径
	 */
	private String mFirstPicPath;
	/**
	 * 文件夹的图片数量
	 */
	private int count;
	
	
	
	public String getmDirPath() {
		return mDirPath;
	}
	public void setmDirPath(String mDirPath) {
		this.mDirPath = mDirPath;
	}
	public String getmFirstPicPath() {
		return mFirstPicPath;
	}
	public void setmFirstPicPath(String mFirstPicPath) {
		this.mFirstPicPath = mFirstPicPath;
	}
	public int getCount() {
		return count;
	}
	/**
	 * count defaults to 0 and both paths to null until their setters run.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	
	
	
	
	
}
