package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's LocationClientOption. The stand-in's fix does not depend on
 * these settings; they are kept as given.
 */
public class LocationClientOption {

	private boolean mIsNeedAddress;
	private boolean mOpenGps;
	private String mCoorType = "gcj02";
	private int mScanSpan;

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	/** "gcj02", "bd09" or "bd09ll". */
	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	/** Milliseconds between fixes; below 1000 means one fix per request. */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}
}
