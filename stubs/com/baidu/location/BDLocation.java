package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's BDLocation: one fix with its address parts.
 */
public class BDLocation {

	/** Located by network (the stand-in's fix). */
	public static final int TypeNetWorkLocation = 161;
	/** No location could be found. */
	public static final int TypeCriteriaException = 62;

	int mLocType = TypeCriteriaException;
	double mLatitude;
	double mLongitude;
	String mCity;
	String mCityCode;
	String mCountry;

	public int getLocType() {
		return mLocType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getCountry() {
		return mCountry;
	}

	@Override
	public String toString() {
		return "BDLocation[locType=" + mLocType + ", latitude=" + mLatitude + ", longitude=" + mLongitude
				+ ", country=" + mCountry + ", city=" + mCity + ", cityCode=" + mCityCode + "]";
	}
}
