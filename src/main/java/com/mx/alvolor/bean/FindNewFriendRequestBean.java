/*
 * Request to look up new friends from the given phones string and imkey.
 */
package com.mx.alvolor.bean;

/**
 * 寻找新好友
 */
public class FindNewFriendRequestBean {

        public String phones;
        public String imkey;

        public FindNewFriendRequestBean(String phones, String imkey) {
            this.phones = phones;
            this.imkey = imkey;
        }
}
