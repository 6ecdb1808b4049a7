package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's BDLocation: one fix with its address parts.
 */
public class BDLocation {

	String mCity;
	String mCityCode;
	String mCountry;

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getCountry() {
		return mCountry;
	}
}
