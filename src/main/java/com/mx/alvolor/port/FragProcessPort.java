package com.mx.alvolor.port;

/**
 * Every method takes a string together with the requesting port.
 */
public interface FragProcessPort {
	/**
	 * @category 改变头部
	 * @param string
	 * @param fragProcessPort
	 */
	void changeTopbar(String string, FragProcessPort fragProcessPort);
	
	/**
	 * @category 切换页卡
	 * @param string
	 * @param fragProcessPort
	 */
	void switchFrag(String string, FragProcessPort fragProcessPort);
	
	/**
	 * @category 改变底部
	 * @param string
	 * @param fragProcessPort
	 */
	void changeBottombar(String string, FragProcessPort fragProcessPort);
	
	/**
	 * Takes the same string-plus-port pair as the other methods.
	 */
	void showPop(String string, FragProcessPort fragProcessPort);
	
}
