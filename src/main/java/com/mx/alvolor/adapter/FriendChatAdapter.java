/*
 * Shows a chat history in which every row uses one layout holding both a left and a right bubble.
 * A row whose mIsMyMessage is "1" shows the left bubble with the partner's head from the
 * constructor URL. Any other row shows the right bubble with the logged-in user's head. Both
 * bubbles render emoji tags through ImProcess.msgHandler. setData works out once per list which
 * rows show a send time, and convert only checks that set.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.common.util.StringUtil;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.app.DataContainer;
import com.mx.alvolor.bean.ChattingRecordsBean;
import com.mx.alvolor.moudle.ImProcess;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 聊天记录适配器
 * 
 */
public class FriendChatAdapter extends BaseAdapter<ChattingRecordsBean> {
	private Context mContext;
	private List<ChattingRecordsBean> mDatas;
	/**
	 * Last time shown, kept across rows while setData runs. Row 0 of each new list resets it.
	 */
	private String mTime;
	private String mHeaderUrl;
	private DisplayImageOptions displayImageOptions;
	private List<Integer> showPositions;

	/**
	 * Builds the adapter with no rows; rows appear only after setData. The left-item layout serves
	 * every row.
	 */
	public FriendChatAdapter(Context con, String headerUrl) {
		super(con, R.layout.friend_chating_item_left);
		mContext = con;
		mHeaderUrl = headerUrl;
		displayImageOptions = ImageLoaderProcess.getInstance(mContext)
				.getLoadUserHeadOptions(-1);
		// Positions that show a send time; setData works them out again for each new list.
		showPositions = new ArrayList<Integer>();

	}

	@Override
	public void setData(List<ChattingRecordsBean> data) {
		super.setData(data);
		// Row 0 always shows its time. A later row shows its time when it is more than 300
		// after mTime, the last shown time in list order. For example, with 1000, 1200 and
		// 1400, the 1200 row stays hidden (200 ≤ 300) and the 1400 row shows (400).
		showPositions.clear();
		for (int i = 0; data != null && i < data.size(); i++) {
			if (i == 0 || shouldShowTime(mTime, data.get(i).getmDatatime())) {
				mTime = data.get(i).getmDatatime();
				showPositions.add(i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder viewHolder, ChattingRecordsBean t,
			int position, View convertView) {
		if (t != null) {
			String isComMsg = t.getmIsMyMessage();
			RoundImageView ivLeftHeader = (RoundImageView) viewHolder
					.getIdByView(R.id.iv_left_userhead);
			TextView tvLeftContent = (TextView) viewHolder
					.getIdByView(R.id.tv_left_chatcontent);
			RoundImageView ivRightHeader = (RoundImageView) viewHolder
					.getIdByView(R.id.iv_userhead_right);
			TextView tvRightContent = (TextView) viewHolder
					.getIdByView(R.id.tv_chatcontent_right);
			TextView sendTime = (TextView) viewHolder
					.getIdByView(R.id.tv_sendtime);
			RelativeLayout leftRl = (RelativeLayout) viewHolder
					.getIdByView(R.id.left_rl);
			RelativeLayout rightRl = (RelativeLayout) viewHolder
					.getIdByView(R.id.right_rl);

			// Rows without a time use INVISIBLE rather than GONE, so the time line still takes up
			// space.
			if (showPositions.contains(position)) {
				sendTime.setVisibility(View.VISIBLE);
				sendTime.setText(DateUtil.formatSendTime(t.getmDatatime()));
			} else {
				sendTime.setVisibility(View.INVISIBLE);
			}
			// "1" marks a received message: the left bubble shows and the right one is removed
			// from layout.
			if (isComMsg.equals("1")) {// 收到的消息
				// The pattern matches tags such as "[emjon:12]" with one to four digits. The
				// arguments 4, 0 and 0 pass straight to msgHandler.
				SpannableStringBuilder msgToHtml = ImProcess
						.msgHandler(mCon, t.getmMessage(),
								"\\[emjon:([0-9]{1,4})\\]", tvLeftContent, 4,
								0, 0);
				rightRl.setVisibility(View.GONE);
				leftRl.setVisibility(View.VISIBLE);
				tvLeftContent.setText(msgToHtml);
				ImageLoader.getInstance().displayImage(
						ProcessTools.checkOutUrl(mHeaderUrl), ivLeftHeader,
						displayImageOptions);
			} else {
				rightRl.setVisibility(View.VISIBLE);
				leftRl.setVisibility(View.GONE);

				SpannableStringBuilder msgToHtml = ImProcess
						.msgHandler(mCon, t.getmMessage(),
								"\\[emjon:([0-9]{1,4})\\]", tvRightContent, 4,
								0, 0);

				tvRightContent.setText(msgToHtml);

				// The right-side head always comes from the current user's profile in
				// DataContainer, not from the message.
				ImageLoader.getInstance().displayImage(
						ProcessTools.checkOutUrl(DataContainer.getInstance()
								.getUserInfo().getUserHead()), ivRightHeader,
						displayImageOptions);
			}
		}
	}

	/**
	 * 判断时间间隔
	 */
	private boolean shouldShowTime(String time, String afterTime) {
		// Returns false if either time is empty. Both values are parsed as long, so text that is
		// not a whole number throws NumberFormatException.
		if (!StringUtil.isEmpty(time) && !StringUtil.isEmpty(afterTime)) {
			long timeValue = Long.parseLong(time);
			long afterTimeValue = Long.parseLong(afterTime);
			long value = afterTimeValue - timeValue;
			// Strictly greater: times 1000 and 1300 differ by exactly 300, so the later row's time
			// stays hidden.
			if (value > 300) {
				return true;
			}
			return false;
		}
		return false;
	}

}
