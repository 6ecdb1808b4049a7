/*
 * Shows a list of choices and returns the picked item's name to the caller as an activity result.
 * The entrance comes from "_entrance" and defaults to 2200. Only 2200 fills the list, using bank
 * data from DataTools; any other value leaves an empty title and a list with no adapter. Tapping a
 * row sets result 2101, with the bank name in "_str", and finishes.
 */
package com.mx.alvolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.bean.BankBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.view.BaseHeadView;

import java.util.List;

public class ListChooseActivity extends BaseUIActivity {

	private BaseHeadView mHeadView;

	private PullToRefreshListView mPullToRefreshListView;

	private BankListAdapter mAdapter;

	private int mCurrentEntrance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initJudge();
		initView();
		initTopbar();
		initEvent();
	}

	private void initJudge() {
		// The default of 2200 means a caller that omits the extra still gets the bank list.
		mCurrentEntrance = getIntent().getIntExtra("_entrance", 2200);
	}

	@Override
	protected void initView() {
		mHeadView = new BaseHeadView(mContext);
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_list_choose);

		mHeadView.openNotifyModel(mApp.haveNewMsg());
		String title = "";
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pl_listview);
		// Pull-to-refresh is turned off, so the widget works as a plain list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		ListView listView = mPullToRefreshListView.getRefreshableView();
		// A null divider and a transparent selector remove the list's own separators and press
		// highlight, leaving the look to the row layout.
		listView.setDivider(null);
		listView.setSelector(R.color.transparent);
		// bank list
		if(mCurrentEntrance == 2200) {
			title = getString(R.string.str_choose_bank);
			mAdapter = new BankListAdapter(mContext, DataTools.getBankListData(this));
			mPullToRefreshListView.setAdapter(mAdapter);
		}
		mHeadView.setHeadViewTitleText(title);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initTopbar() {
	}

	@Override
	protected void initBottombar() {
	}

	public class BankListAdapter extends BaseAdapter<BankBean> {

		public BankListAdapter(Context con, List<BankBean> data) {
			super(con, data, R.layout.item_bank_list);
		}

		@Override
		public void convert(ViewHolder viewHolder, final BankBean t, int position, View convertView) {
			final ImageView icon = (ImageView) viewHolder.getIdByView(R.id.iv_icon);
			final TextView text = (TextView) viewHolder.getIdByView(R.id.tv_text);
			icon.setImageResource(t.getBankIcon());
			text.setText(t.getBankName());
			// The listener is set again on each bind so that it captures the current row's bean,
			// since recycled rows are reused for other positions.
			viewHolder.getIdByView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					icon.performClick();
					Intent it = new Intent();
					it.putExtra("_str", t.getBankName());
					// Result code 2101 with "_str" is what the caller reads as the chosen bank
					// name.
					setResult(2101, it);
					defaultFinish();
				}
			});
		}

	}

}
