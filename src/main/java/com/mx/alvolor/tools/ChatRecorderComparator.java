/*
 * Sorts FriendMsgBean items in descending order of their chat record's getmDatatime value and logs
 * both values on each comparison.
 */
package com.mx.alvolor.tools;

import com.exploit.common.util.log.L;
import com.mx.alvolor.bean.FriendMsgBean;

import java.util.Comparator;

public class ChatRecorderComparator implements Comparator<FriendMsgBean>{

	@Override
	public int compare(FriendMsgBean lhs, FriendMsgBean rhs) {
		//按时间倒序排序
		L.i("ChatRecorder", "lhs====="+lhs.getChattingRecordsBean().getmDatatime()+";;;rhs======="+rhs.getChattingRecordsBean().getmDatatime());
		// Swapping rhs and lhs reverses the natural order of the values.
		return rhs.getChattingRecordsBean().getmDatatime().compareTo(lhs.getChattingRecordsBean().getmDatatime());
	}

}
