/*
 * Binds suggested new friends into the friend-request row layout. The name line shows the
 * contact's phone name, and the signature line shows a translator label followed by the account
 * name. An isAdd value of "1" shows a grey "already added" button that ignores taps. A value of
 * "0" shows a blue add button whose tap is passed to the OnAddNewFriendListener. The adapter never
 * changes isAdd itself, so the listener's owner must update the data and refresh the list.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.bean.FindNewFriendResponseBean;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter<FindNewFriendResponseBean.NewFriend> {

	/**
	 * Field initializers run after the base constructor, so mCon has already been set by super
	 * when this reads it.
	 */
	private DisplayImageOptions displayImageOptions = ImageLoaderProcess.getInstance(mCon).getLoadUserHeadOptions(-1);
	
	private OnAddNewFriendListener mListener;

	public void setOnAddNewFriendListener(OnAddNewFriendListener listener) {
		this.mListener = listener;
	}

	public NewFriendAdapter(Context con, List<FindNewFriendResponseBean.NewFriend> data) {
		super(con, data, R.layout.item_friend_apply_list);
	}

	@Override
	public void convert(ViewHolder viewHolder, final FindNewFriendResponseBean.NewFriend t, int position, View convertView) {
		RoundImageView head = (RoundImageView) viewHolder.getIdByView(R.id.round_head);
		TextView name = (TextView) viewHolder.getIdByView(R.id.tv_nick);
		TextView sign = (TextView) viewHolder.getIdByView(R.id.tv_sign);
		Button btnIsAgreed = (Button) viewHolder.getIdByView(R.id.btn_accept);
		// The add label is set first, so rows with any other isAdd value still read "add".
		btnIsAgreed.setText(ResourceUtils.getString(R.string.str_add));

		// The header URL is passed to the loader as it is, without the checkOutUrl step that the
		// other adapters use.
		ImageLoader.getInstance().displayImage(t.getHeader(), head, displayImageOptions);

		name.setText(t.getPhoneName());
		L.i("wll", "t.getPhoneName()========"+t.getPhoneName());
		// For example, a translator label "T" and a name "N" display as "T: N".
		sign.setText(ResourceUtils.getString(R.string.str_walking_translator) + ": " + t.getName());
		String isAgreed = t.getIsAdd();
		if ("1".equals(isAgreed)) {
			// 已经添加好友
			btnIsAgreed.setText(ResourceUtils.getString(R.string.str_arleady_add));
			btnIsAgreed.setTextColor(ResourceUtils.getColor(R.color.grey9d9d9d));
			btnIsAgreed.setBackgroundColor(ResourceUtils.getColor(R.color.whiteffffff));
			// Clearing the listener stops a reused row from adding someone who is already a
			// friend.
			btnIsAgreed.setOnClickListener(null);
		} else if ("0".equals(isAgreed)) {
			btnIsAgreed.setText(ResourceUtils.getString(R.string.str_add));
			btnIsAgreed.setTextColor(ResourceUtils.getColor(R.color.whiteffffff));
			btnIsAgreed.setBackgroundResource(R.drawable.bg_round_blue);
			// 添加新的好友
			btnIsAgreed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A listener must be set before the first tap, because the call is made on
					// mListener directly.
					mListener.onAddNewFriend(t);
				}
			});
		}
	}

	/**
	 * Receives the suggested friend whose add button was tapped.
	 */
	public interface OnAddNewFriendListener {
		void onAddNewFriend(FindNewFriendResponseBean.NewFriend t);
	}
}
