/*
 * Shows two expandable groups, a visible list and an invisible list, whose children come from the
 * string lists mVisibleList and mInVisibleList. The adapter adds one extra row at the end of each
 * group, which only shows an edit-label entry. Tapping that row opens EditLabelActivity for result
 * with entrance 119 for the first group or 120 for the second. onCreate builds the groups in
 * initData and then expands every group in openGroup. openGroup must follow initData because it
 * loops over mGroups.size(). mChilds holds the same list objects as the two fields, so the adapter
 * reads whatever those lists contain.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:全部分组列表界面
 */
public class PartListActivity extends BaseUIActivity {

	private PartListAdapter mAdapter;
	private ExpandableListView mExpandableListView;
	private List<String> mGroups = new ArrayList<String>();
	private List<List<String>> mChilds = new ArrayList<List<String>>();
	/**
	 * Both start empty and nothing shown fills them, so each group at first shows only its edit
	 * row.
	 */
	private List<String> mVisibleList = new ArrayList<String>();
	private List<String> mInVisibleList = new ArrayList<String>();
	private BaseHeadView mHeadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(mContext);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_part_list);
		initView();
		initTopbar();
		initEvent();
		initData();
		openGroup();
	}

	/**
	 * Expands every group so both lists are open when the screen appears.
	 */
	private void openGroup() {
		int mGroupSize = mGroups.size();
		for (int i = 0; i < mGroupSize; i++) {
			mExpandableListView.expandGroup(i);
		}
	}

	/**
	 * The group order matters: index 0 is the visible list and index 1 the invisible list,
	 * matching mChilds and the entrance codes in initEvent.
	 */
	private void initData() {
		mGroups.add(getString(R.string.str_visible_list));
		mGroups.add(getString(R.string.str_invisible_list));
		mChilds.add(mVisibleList);
		mChilds.add(mInVisibleList);
	}

	@Override
	protected void initView() {
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		mExpandableListView.setGroupIndicator(null);
		mAdapter = new PartListAdapter();
		mExpandableListView.setAdapter(mAdapter);
	}

	@Override
	protected void initEvent() {
		// 只监听childview的点击事件
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition,
							int childPosition, long id) {
						// 点击最后一行进入编辑分组，可见列表用119，不可见列表用120
						if (childPosition > (mChilds.get(groupPosition).size() - 1)) {
							Intent it = new Intent(mContext, EditLabelActivity.class);
							if (groupPosition == 0) {
								it.putExtra("_entrance", 119);
							} else if (groupPosition == 1) {
								it.putExtra("_entrance", 120);
							}
							startActivityForResult(it, 2072);

						}
						// Returning false leaves the click unconsumed, so the list's default click
						// handling still runs.
						return false;
					}
				});
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_part_list));
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
	}

	@Override
	protected void initBottombar() {
	}

	/**
	 * 详情：可扩展列表适配器
	 */
	public class PartListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return mGroups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Adds one for the trailing edit-label row, so an empty group still has one child.
			return mChilds.get(groupPosition).size() + 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object o = null;
			try {
				// For the extra edit row the index is out of range; the caught exception leaves
				// the result null.
				o = mChilds.get(groupPosition).get(childPosition);
			} catch (Exception e) {
			}
			return o;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the positions themselves, so they stay stable only while the lists do not
			// change.
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
					parent, R.layout.item_part_list_group, groupPosition);
			View line = viewHolder.getIdByView(R.id.item_line);
			ImageView indicate = (ImageView) viewHolder
					.getIdByView(R.id.iv_indicate);
			viewHolder.setText(R.id.tv_name, (String) getGroup(groupPosition));
			// An expanded group shows its divider and the downward arrow; a collapsed one hides
			// the divider and shows the upward arrow.
			if (isExpanded) {
				line.setVisibility(View.VISIBLE);
				indicate.setImageResource(R.drawable.icon_grey_bottom_arrows);
			} else {
				line.setVisibility(View.GONE);
				indicate.setImageResource(R.drawable.icon_grey_top_arrows);
			}
			return viewHolder.getConvertView();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
					R.layout.item_part_list_child, childPosition);
			CheckBox selectBox = (CheckBox) viewHolder.getIdByView(R.id.cb_select_box);
			TextView tvName = (TextView) viewHolder.getIdByView(R.id.tv_name);
			View line = viewHolder.getIdByView(R.id.item_line);
			TextView editLabel = (TextView) viewHolder.getIdByView(R.id.tv_edit_label);
			// 最后一行只显示编辑标签
			if (childPosition > (mChilds.get(groupPosition).size() - 1)) {
				selectBox.setVisibility(View.GONE);
				tvName.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				editLabel.setVisibility(View.VISIBLE);
			} else {
				selectBox.setVisibility(View.VISIBLE);
				tvName.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				editLabel.setVisibility(View.GONE);
			}
			return viewHolder.getConvertView();
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

}
