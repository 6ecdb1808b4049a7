/*
 * Binds friends to address_book_item rows, showing each friend's name and loading a head image
 * when one is set. SectionIndexer is implemented on the first character of each friend's sort
 * letters, so a section is a character code that maps to the first matching row. Alongside the
 * displayed list held by the base class (mDatas), the adapter keeps a second list, mData.
 * addToContainer and deleteFromContainer change mData without duplicates, and getContainer exposes
 * it.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.FriendListResponseBean;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddressBookAdapter extends BaseAdapter<FriendListResponseBean.Friend> implements SectionIndexer, Constant {
	/**
	 * Separate from the displayed rows in mDatas. getContainer returns this same list object, so
	 * callers see later adds and removes.
	 */
	private List<FriendListResponseBean.Friend> mData = new ArrayList<FriendListResponseBean.Friend>();
	private DisplayImageOptions displayImageOptions;

	public AddressBookAdapter(Context con, List<FriendListResponseBean.Friend> data) {
		super(con, data, R.layout.address_book_item);
		displayImageOptions = ImageLoaderProcess.getInstance(mCon)
				.getLoadUserHeadOptions(-1);
	}

	public List<FriendListResponseBean.Friend> getContainer() {
		return mData;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, e.g. a friend sorted under
		// "B" gives 66.
		return mDatas.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased first sort letter equals the
		// section, or -1 if none matches. For rows A, B, C, C and section 'C' (67), the result is
		// 2.
		int pos = -1;
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mDatas.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public void addToContainer(FriendListResponseBean.Friend friend) {
		// contains and remove go through Friend.equals, so an equal friend is stored only once and
		// removing an absent one does nothing.
		if (!mData.contains(friend)) {
			mData.add(friend);
		}
	}

	@Override
	public void deleteFromContainer(FriendListResponseBean.Friend friend) {
		if (mData.contains(friend)) {
			mData.remove(friend);
		}
	}

	@Override
	public void convert(ViewHolder viewHolder, FriendListResponseBean.Friend t, int position,
			View convertView) {
		RoundImageView headPic = (RoundImageView) viewHolder
				.getIdByView(R.id.item_head);
		TextView tvTitle = (TextView) viewHolder.getIdByView(R.id.title);
		tvTitle.setText(t.getName());
		// The head image is loaded only when a header URL exists, after passing through
		// ProcessTools.checkOutUrl.
		if (t.getHeader() != null) {
			ImageLoader.getInstance().displayImage(
					ProcessTools.checkOutUrl(t.getHeader()), headPic,
					displayImageOptions);
		}

	}
}
