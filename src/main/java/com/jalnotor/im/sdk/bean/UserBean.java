/*
 * Models the signed-in user: login number, display name, and lists of groups, teams and
 * customer-service contacts. Friends are not stored directly; they live inside TeamBean members.
 * Friend lookup and removal therefore walk every team in order. Adding a friend to the default
 * team only works once a team with id 0 has been added through addTeam.
 */
package com.jalnotor.im.sdk.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserBean extends BaseBean {
	/** 默认分组id */
	private static final int DEFAULT_TEAM_ID = 0;

	/** 用户的登陆号码 */
	private String mNumber;

	/** 用户设置的名字 */
	private String mName;

	private List<GroupBean> mGroupList = new ArrayList<GroupBean>();
	private List<TeamBean> mTeamList = new ArrayList<TeamBean>();
	private List<CustomServiceBean> mCustomServiceList = new ArrayList<CustomServiceBean>();

	public void setNumber(String number) {
		this.mNumber = number;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	public void addGroup(GroupBean groupBean) {
		if (groupBean != null) {
			mGroupList.add(groupBean);
		}
	}

	public List<GroupBean> getGroupList() {
		return mGroupList;
	}

	public void addTeam(TeamBean teamBean) {
		if (teamBean != null) {
			mTeamList.add(teamBean);
		}
	}

	/**
	 * 添加好友到默认分组
	 * 
	 * @param friendBean
	 */
	public void addFriendToDefaultTeam(FriendBean friendBean) {
		if (friendBean != null) {
			// If no team with id 0 exists yet, the friend is silently dropped. Otherwise its team
			// id and name are copied from that team before it joins.
			TeamBean teamBean = getTeamBean(DEFAULT_TEAM_ID);
			if (teamBean != null) {
				friendBean.setTeamId(teamBean.getId());
				friendBean.setTeamName(teamBean.getName());
				teamBean.addFriend(friendBean);
			}
		}
	}

	/**
	 * Renames the first team whose id matches and returns it. Returns null and changes nothing
	 * when the new name is null or empty, or when no team has that id.
	 */
	public TeamBean modifyTeamName(int id, String newTeamName) {
		TeamBean retBean = null;
		if (!TextUtils.isEmpty(newTeamName)) {
			Iterator<TeamBean> iterator = mTeamList.iterator();
			TeamBean teamBean = null;
			while (iterator.hasNext()) {
				teamBean = iterator.next();
				if (id == teamBean.getId()) {
					teamBean.setName(newTeamName);

					retBean = teamBean;
					break;
				}
			}
		}
		return retBean;
	}

	public List<TeamBean> getTeamList() {
		return mTeamList;
	}

	/**
	 * Returns the first team with the given id, or null. addTeam does not check ids for
	 * uniqueness, so a later team sharing an id is never returned here.
	 */
	public TeamBean getTeamBean(int id) {
		TeamBean retBean = null;
		for (TeamBean teamBean : mTeamList) {
			if (teamBean.getId() == id) {
				retBean = teamBean;
				break;
			}
		}
		return retBean;
	}

	public FriendBean getFriendBean(String number) {
		FriendBean retBean = null;
		if (!TextUtils.isEmpty(number)) {
			Iterator<TeamBean> iterator = mTeamList.iterator();
			TeamBean teamBean = null;
			FriendBean tempBean = null;
			while (iterator.hasNext()) {
				teamBean = iterator.next();
				tempBean = teamBean.getFriendBean(number);
				if (tempBean != null) {
					retBean = tempBean;
					break;
				}
			}
		}
		return retBean;
	}

	/**
	 * Removes the bean from the first team that contains it and returns true. contains relies on
	 * equals, which FriendBean does not override, so only that exact instance matches. Returns
	 * false for null or when no team holds the bean.
	 */
	public boolean removeFriend(FriendBean bean) {
		boolean ret = false;
		if (bean != null) {
			Iterator<TeamBean> iterator = mTeamList.iterator();
			TeamBean teamBean = null;
			List<FriendBean> friendList = null;
			while (iterator.hasNext()) {
				teamBean = iterator.next();
				friendList = teamBean.getFriendBeanList();
				if (friendList != null && friendList.contains(bean)) {
					ret = friendList.remove(bean);
					break;
				}
			}
		}
		return ret;
	}

	public void addCustomService(CustomServiceBean bean) {
		if (bean != null) {
			mCustomServiceList.add(bean);
		}
	}

	public List<CustomServiceBean> getCustomServiceList() {
		return mCustomServiceList;
	}

}
