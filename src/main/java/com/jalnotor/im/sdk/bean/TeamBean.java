/*
 * Represents one contact team: an id, a name and its FriendBean members in insertion order,
 * searchable by number.
 */
package com.jalnotor.im.sdk.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 团队
 */
public class TeamBean extends BaseBean {

	private String mName;
	private int mId;
	private List<FriendBean> mFriendBeanList = new ArrayList<FriendBean>();

	@Override
	public String toString() {
		return "TeamBean [mName=" + mName + ", mId=" + mId
				+ ", mFriendBeanList=" + mFriendBeanList + "]";
	}

	public void addFriend(FriendBean friendBean) {
		if (friendBean != null) {
			mFriendBeanList.add(friendBean);
		}
	}

	public List<FriendBean> getFriendBeanList() {
		return mFriendBeanList;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public int getId() {
		return mId;
	}

	/**
	 * Scans the members in order and returns the first one whose number equals the argument.
	 * Returns null when nothing matches or when the number is null or empty. Members with a null
	 * number are skipped, since equals(null) is false.
	 */
	public FriendBean getFriendBean(String number) {
		FriendBean retBean = null;
		if(!TextUtils.isEmpty(number)) {

			Iterator<FriendBean> iterator = mFriendBeanList.iterator();
			FriendBean friendBean = null;
			while(iterator.hasNext()) {
				friendBean = iterator.next();
				if(number.equals(friendBean.getNumber())) {
					retBean = friendBean;
					break;
				}
			}
		}
		return retBean;
	}
	
}
