package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's LocationClientOption. The stand-in's fix does not depend on
 * these settings, so none is kept.
 */
public class LocationClientOption {

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	/** "gcj02", "bd09" or "bd09ll". */
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 means one fix per request. */
	public void setScanSpan(int scanSpan) {
	}
}
