package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's InitListener: code 0 means the engine is ready.
 */
public interface InitListener {

	void onInit(int code);
}
