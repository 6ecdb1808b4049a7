/*
 * Shows the visibility options returned by DataTools.getOpenLevelData and lets the user tick one.
 * Tapping a row makes MyAdapter draw that row with the blue tick and every other row with the grey
 * tick. Tapping the row named "部分" also opens PartListActivity.
 */
package com.mx.alvolor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.OpenLevelBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.view.BaseHeadView;

import java.util.List;

public class SelectOPenLevelActivity extends BaseUIActivity implements
		AdapterView.OnItemClickListener {

	private BaseHeadView mHeadView;
	private ListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Loaded when the field is initialised, which happens before onCreate, so the list is ready
	 * when initView builds the adapter.
	 */
	private List<OpenLevelBean> mDatas = DataTools.getOpenLevelData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_open);

		initView();
		initTopbar();
		initEvent();
	}

	@Override
	protected void initView() {
		mListView = (ListView) findViewById(R.id.lv_open_level);
		mAdapter = new MyAdapter(mContext, mDatas);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initEvent() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_who_can_look));
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext)
				.haveNewMsg());
	}

	@Override
	protected void initBottombar() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mAdapter.setPositionLight(position);
		// The row is matched by its exact display name, not by its position.
		if (mDatas.get(position).getName().equals("部分")) {
			startActivity(PartListActivity.class);
		}
	}

	public class MyAdapter extends BaseAdapter<OpenLevelBean> {

		/**
		 * -1 means nothing has been chosen yet; while it is -1, convert does not touch the tick
		 * image, so the layout's own image shows.
		 */
		private int positionLight = -1;

		public MyAdapter(Context con, List<OpenLevelBean> data) {
			super(con, data, R.layout.item_open_level);
		}

		public void setPositionLight(int positionLight) {
			this.positionLight = positionLight;
			notifyDataSetChanged();
		}

		@Override
		public void convert(ViewHolder viewHolder, OpenLevelBean t,
				int position, View convertView) {
			TextView des = (TextView) viewHolder.getIdByView(R.id.tv_des);
			ImageView gougou = (ImageView) viewHolder
					.getIdByView(R.id.iv_gou);

			viewHolder.setText(R.id.tv_name, t.getName());

			// Rows without a description hide the description view entirely instead of leaving an
			// empty gap.
			if (t.getDes() != null) {
				des.setVisibility(View.VISIBLE);
				des.setText(t.getDes());
			} else {
				des.setVisibility(View.GONE);
			}

			// Once a row is chosen, every row sets its tick image, so recycled views never keep a
			// blue tick from another position.
			if (positionLight != -1) {
				if (positionLight == position) {
					gougou.setImageResource(R.drawable.icon_blue_gou);
				} else {
					gougou.setImageResource(R.drawable.icon_grey_gou);
				}
			}
		}

	}

}
