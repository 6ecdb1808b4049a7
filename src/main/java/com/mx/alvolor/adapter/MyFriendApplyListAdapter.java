/*
 * Binds friend requests to rows showing the avatar, nickname, signature and an accept button. The
 * adapter casts its context to FriendApplyListActivity, so it can only be hosted by that activity.
 * An isAgreed value of "1" shows a grey "accepted" button that ignores taps. A value of "0" stores
 * the request and the button as tags and shows a blue accept button. Tapping it tells the activity
 * the requester's imkey, sends a friend call through ImManager, and hands the button back to the
 * activity.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.jalnotor.im.sdk.ImManager;
import com.mx.alvolor.FriendApplyListActivity;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.FriendListResponseBean;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.RoundImageView;

import java.util.List;

public class MyFriendApplyListAdapter extends BaseAdapter<FriendListResponseBean.Friend> implements Constant {

	private FriendApplyListActivity act;

	public MyFriendApplyListAdapter(Context con, List<FriendListResponseBean.Friend> data) {
		super(con, data, R.layout.item_friend_apply_list);
		// A host context that is not a FriendApplyListActivity makes this cast throw
		// ClassCastException.
		act = (FriendApplyListActivity) con;
	}

	@Override
	public void convert(ViewHolder viewHolder, FriendListResponseBean.Friend t, int position,
			View convertView) {
		RoundImageView head = (RoundImageView) viewHolder.getIdByView(R.id.round_head);
		TextView name = (TextView) viewHolder.getIdByView(R.id.tv_nick);
		TextView sign = (TextView) viewHolder.getIdByView(R.id.tv_sign);
		Button btnIsAgreed = (Button) viewHolder.getIdByView(R.id.btn_accept);

		ValuationUtils.displayUserHead(mCon, t.getHeader(), head);
		// An empty signature hides its line; a signature shows it again on a reused row.
		if(TextUtils.isEmpty(t.getSelfdom_sign()))
		{
			sign.setVisibility(View.GONE);
		}
		else
		{
			sign.setVisibility(View.VISIBLE);
		}
		sign.setText(t.getSelfdom_sign());
		name.setText(t.getName());
		String isAgreed = t.getIsAgreed();
		// Only "1" and "0" change the button; any other value leaves it as it was.
		if ("1".equals(isAgreed)) {
			// 已经同意
			buttonStyle(true, btnIsAgreed);
		} else if ("0".equals(isAgreed)) {
			// 点击同意,通知服务器去通知对方,
			btnIsAgreed.setTag(R.string.str_tag_click_bean, t);
			// The button stores itself as a tag so the shared click handler can hand that exact
			// view to the activity.
			btnIsAgreed.setTag(R.string.str_tag_click_view, btnIsAgreed);
			buttonStyle(false, btnIsAgreed);
		}
	}

	/**
	 * When isAccept is true, the button is styled as already accepted. When it is false, it gets
	 * the blue accept style and the click handler that reads the tags set in convert. A null
	 * button is ignored.
	 */
	public void  buttonStyle (boolean isAccept,Button btn) {
		if (btn != null) {
			if (isAccept) {
				btn.setText(act.getString(R.string.str_accepted));
				btn.setTextColor(ResourceUtils.getColor(R.color.grey9d9d9d));
				btn.setBackgroundColor(act.getResources().getColor(R.color.whiteffffff));
				// Removing the listener stops a reused row from sending a request that is already
				// accepted.
				btn.setOnClickListener(null);
			} else {
				btn.setText(act.getString(R.string.str_accept));
				btn.setTextColor(ResourceUtils.getColor(R.color.whiteffffff));
				btn.setBackgroundResource(R.drawable.bg_round_blue);

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							FriendListResponseBean.Friend f = (FriendListResponseBean.Friend) v.getTag(R.string.str_tag_click_bean);
							if (f != null) {
								act.setFriendNumber(f.getImkey());
								// The request id must be numeric. If parsing throws, the catch
								// below swallows it, and setItemView is skipped as well.
								int id = Integer.parseInt(f.getId());
								ImManager.getInstance().addFriendCall(f.getImkey(), id, 1,"");
							}
							// This is the tag set in convert, so the activity receives the button
							// of the row that was tapped.
							Button btnAccpt = (Button) v.getTag(R.string.str_tag_click_view);
							act.setItemView(btnAccpt);
						} catch (Exception e) {

						}
					}
				});
			}
		}
	}
}
