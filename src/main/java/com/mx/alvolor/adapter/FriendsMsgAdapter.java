/*
 * Fills the message list with a plain Android BaseAdapter, caching each row's views in a
 * ViewHolder stored as the row's tag. Each row reads the ChattingRecordsBean inside its
 * FriendMsgBean, and the bean's mType picks the content. Type "0" is a friend chat with
 * emoji-rendered text, sender, time, head and unread badge. Type "1" is a friend request with a
 * fixed drawable. Type "3" is a recommendation whose count is formatted into a string. Any other
 * type sets nothing on the row.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.mx.alvolor.R;
import com.mx.alvolor.bean.ChattingRecordsBean;
import com.mx.alvolor.bean.FriendMsgBean;
import com.mx.alvolor.moudle.ImProcess;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息列表adapter
 * 
 */
public class FriendsMsgAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Null until setData is called; getCount reports zero rows while it is null.
	 */
	private List<FriendMsgBean> mDatas;
	/**
	 * displayImageOptions loads friend heads for type "0" and newFriendImageOptions loads heads
	 * for type "3", each with its own drawable argument.
	 */
	private DisplayImageOptions displayImageOptions, appelaFriendImageOptions, newFriendImageOptions;

	public FriendsMsgAdapter(Context con) {
		mContext = con;
		mInflater = LayoutInflater.from(mContext);
		displayImageOptions = ImageLoaderProcess.getInstance(con).getLoadUserHeadOptions(-1);
		appelaFriendImageOptions = ImageLoaderProcess.getInstance(con).getLoadUserHeadOptions(R.drawable.icon_appela_friend);
		newFriendImageOptions=ImageLoaderProcess.getInstance(con).getLoadUserHeadOptions(R.drawable.icon_new_friend);
	}
	
	/**
	 * Keeps the caller's list reference and redraws the list.
	 */
	public void setData(List<FriendMsgBean> data){
		this.mDatas=data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas==null?0:mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and looks up views only when no recycled row is given. Otherwise the holder
		// comes back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_msg_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.headerIv = (RoundImageView) convertView
					.findViewById(R.id.header_iv);
			viewHolder.userNameTv = (TextView) convertView
					.findViewById(R.id.user_name_tv);
			viewHolder.countBtn = (Button) convertView
					.findViewById(R.id.count_ib);
			viewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.content_tv);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//data
		FriendMsgBean t=mDatas.get(position);
		ChattingRecordsBean bean=t.getChattingRecordsBean();
		// Logs each bound bean and its type under the "wll" tag.
		L.i("wll", bean.toString());
		L.i("wll", "bean.get======="+bean.getmType());
		//数据分类
		if(bean.getmType().equals("0")){//好友数据
		
			// Unlike the chat screen, this uses ImProcess.getInstance() with the arguments 0, 25
			// and 25.
			SpannableStringBuilder msgToHtml = ImProcess.getInstance().msgHandler(mContext, bean.getmMessage(), "\\[emjon:([0-9]{1,4})\\]", viewHolder.contentTv, 0, 25, 25);
			viewHolder.contentTv.setText(msgToHtml);
			viewHolder.timeTv.setText(DateUtil.formatSendTime(bean.getmDatatime()));
			viewHolder.userNameTv.setText(bean.getmFromname());
			String count=t.getCount();
			// A count of "0" hides the badge but keeps its space. Any other string, e.g. "3", is
			// shown as given.
			if(count.equals("0")){//判断 未读消息的个数
				viewHolder.countBtn.setVisibility(View.INVISIBLE);
				
			}else{
				viewHolder.countBtn.setVisibility(View.VISIBLE);
				viewHolder.countBtn.setText(count);
			}
			// headPic
			ImageLoader
					.getInstance()
					.displayImage(
							ProcessTools.checkOutUrl(bean.getmHeaderurl()),
							viewHolder.headerIv, displayImageOptions);
		}else if(bean.getmType().equals("1")){//请求好友数据
			// headPic
			Bitmap bmp=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon_appela_friend); 
			BitmapDrawable  drawable= new BitmapDrawable(bmp);
			viewHolder.headerIv.setImageDrawable(null);
			viewHolder.headerIv.setImageDrawable(drawable);
			viewHolder.contentTv.setText(bean.getmFromname()+" "+ResourceUtils.getString(R.string.str_request_for_you_friend));
			viewHolder.timeTv.setText(DateUtil.formatSendTime(bean.getmDatatime()));
			viewHolder.userNameTv.setText(ResourceUtils.getString(R.string.str_new_friend));
			viewHolder.countBtn.setVisibility(View.INVISIBLE);
		}else if(bean.getmType().equals("3")){//推荐好友数据
			// headPic
			ImageLoader.getInstance().displayImage(ProcessTools.checkOutUrl(bean.getmHeaderurl()), 
					viewHolder.headerIv,newFriendImageOptions);
			
			viewHolder.timeTv.setText(DateUtil.formatSendTime(bean.getmDatatime()));
			String count=t.getCount();
			
			// str_recommend_new_friend is a format string; String.format puts the count into it,
			// e.g. "5".
			String recommend=ResourceUtils.getString(R.string.str_recommend_new_friend);
			viewHolder.contentTv.setText(String.format(recommend,count));
			viewHolder.userNameTv.setText(ResourceUtils.getString(R.string.str_recommend_friend));
			
			viewHolder.countBtn.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Caches the row's five views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public RoundImageView headerIv;
		public TextView userNameTv;
		public TextView contentTv;
		public TextView timeTv;
		public Button countBtn;
	}

}
