/*
 * Lists the member's orders in pages of ten inside a pull-to-refresh list. onCreate binds the
 * views, wires pull-up paging and item clicks, and requests page 1 with a dialog; each pull-up
 * then raises mPage and requests the next page without one. A "200" reply appends its orders to
 * mData and passes the list to the adapter, while any other code is treated as the end of the data
 * and turns pulling off. Returning from the order detail screen with RESULT_OK reloads the list
 * from page 1.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.framework.net.base.BaseRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.adapter.MyOrderAdapter;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.MyOrderRequestBean;
import com.mx.alvolor.bean.MyOrderResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseUIActivity {

	private MyOrderAdapter									mAdapter;
	private PullToRefreshListView 							mMyOrderRefreshView;
	private ListView 										mMyOrderLv;
	private BaseHeadView 									mHeadView;

	private String 											mGetMyOrderTaskId;	// 获取订单ID
	/**
	 * Holds every loaded page in order; the adapter gets this same list, and only onActivityResult
	 * clears it.
	 */
	private List<MyOrderResponseBean.Order> 				mData = new ArrayList<MyOrderResponseBean.Order>();

	/**
	 * 1-based page number sent with each request.
	 */
	private int 											mPage = 1;
	/**
	 * True until the first reply to the order task, so the empty mask can appear only when that
	 * first page reports no data.
	 */
	private boolean 										isOneLoadData = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_my_order);
		mAdapter = new MyOrderAdapter(this, mData);
		initView();
		initEvent();
		initTopbar();

		// true shows a loading dialog for the first page.
		getMyOrderList(true);
	}


	@Override
	protected void initView() {
		mMyOrderRefreshView = (PullToRefreshListView) 	findViewById(R.id.my_order_lv);
		// The inner ListView takes the divider, selector, click listener and adapter, while the
		// wrapper keeps the pull labels.
		mMyOrderLv = 			 			 			mMyOrderRefreshView.getRefreshableView();
		mMyOrderRefreshView.getLoadingLayoutProxy().setPullLabel("\u62c9\u554a\u62c9");
		mMyOrderRefreshView.getLoadingLayoutProxy().setRefreshingLabel("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u66f4\u591a");
		mMyOrderRefreshView.getLoadingLayoutProxy().setReleaseLabel("\u677e\u624b\u5237\u65b0");
		mMyOrderLv.setDivider(ResourceUtils.getDrawable(R.drawable.bg_listview_split_line)); 	// 设置分割线
		mMyOrderLv.setDividerHeight(1); 		 												// 设置分割线高度
		mMyOrderLv.setSelector(R.drawable.selector_item_press); 				 				// listView选择器响应设置事件
	}


	@Override
	protected void initEvent() {
		mMyOrderRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is raised before the request: after page 1 has loaded, a pull-up asks
				// for page 2.
				mPage ++ ;
				getMyOrderList(false);
			}
		});

		mMyOrderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked order is passed as a Serializable along with this screen's name;
				// request code 0x123 is matched in onActivityResult.
				MyOrderResponseBean.Order order = (MyOrderResponseBean.Order) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("witch_activity", "MyOrderListActivity");
				bundle.putSerializable("order", order);
				startActivityForResult(OrderDetailActivity.class, 0x123, bundle);
			}
		});

		mMyOrderLv.setAdapter(mAdapter);
	}


	/**
	 *
	 * 功能描述：设置顶部条
	 */
	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_my_order_list));
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
	}


	/**
	 *
	 * 功能描述：设置底部条
	 */
	@Override
	protected void initBottombar() {
	}


	private void getMyOrderList(boolean isShowDialog) {
		// The member id comes from key "id" in the "sp_app" preferences; the page goes as a string
		// and the page size is fixed at "10".
		String memberId = (String) SharePreferencesUtils.getSharedPreferences(this, "sp_app").get("id");
		MyOrderRequestBean myOrderRequestBean = new MyOrderRequestBean(memberId, mPage + "", "10");
		BaseRequest request = intoBaseRequest("http://api.translate-app.example/?mod=Order&act=getTranorderList", this, myOrderRequestBean, MyOrderResponseBean.class);
		mGetMyOrderTaskId = putTask(request, isShowDialog);
	}


	@Override
	public void updateSuccess(String taskid, Message msg, Object o) {
		super.updateSuccess(taskid, msg, o);

		if (mGetMyOrderTaskId.equals(taskid)) {
			// Ends the pull spinner for any reply to this task before the content is checked.
			mMyOrderRefreshView.onRefreshComplete();
				if (o != null) {
					MyOrderResponseBean bean = (MyOrderResponseBean) o;
					if (bean.getCode().equals("200")) {
						List<MyOrderResponseBean.Order> orders = bean.getData();
						mData.addAll(orders);
						mAdapter.setData(mData);
					} else { 			// 此时应该没有更多数据了
						// e.g. page 3 comes back with a non-"200" code: pulling is disabled, and
						// no mask appears because the first load is already over.
						mMyOrderRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
						if (isOneLoadData) { 		// 第一次加载数据,显示一个蒙版
							ValuationUtils.setContentIsEmptyMask(this, R.drawable.icon_grey_edit, R.string.str_not_order_record);
						}
					}
				}
			

			// Cleared after any reply to this task, including a null body.
			if (isOneLoadData) isOneLoadData = false; 	// 第一次加载数据结束
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x123 && resultCode == RESULT_OK) {
			// The page is reset and the list cleared before refetching; otherwise the new page 1
			// would be appended after the old rows.
			mPage = 1; // 此时必须将current页置为第一页
			mData.clear();
			getMyOrderList(true);
		}

	}
}
