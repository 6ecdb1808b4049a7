package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's BDLocationListener: receives each fix on the main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
