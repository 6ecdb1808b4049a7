/*
 * Shows a pull-to-refresh list of marks requested with the user's number and the IM friend-list
 * key, 10 per page, under a header that holds the avatar, name and an empty-state panel. Every
 * fetch goes through getImprinting, and updateSuccess appends each reply to mDatas. A pull down, a
 * successful delete or a successful return from SendPostActivity first resets mPage to 1 and
 * clears mDatas, while a pull up only increments mPage. Deleting goes through a confirm dialog:
 * the adapter callback stores the item in mMarkToDelete, and the positive button sends the delete
 * request.
 */
package com.mx.alvolor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.framework.net.base.BaseRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.adapter.ImprintingListAdapter;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.bean.DeleteMarkRequestBean;
import com.mx.alvolor.bean.ImprintingRequestBean;
import com.mx.alvolor.bean.ImprintingResponseBean;
import com.mx.alvolor.frame.BaseDialog;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.ImProcess;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.port.TopRightCornerMenuCallback;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.RoundImageView;
import com.mx.alvolor.view.TopRightCornerPop;

import java.util.ArrayList;
import java.util.List;

public class ImprintingListActivity extends BaseUIActivity implements
		AbsListView.OnScrollListener, Constant {

	private BaseHeadView mHeadView;
	private PullToRefreshListView mRefreshView;
	private List<ImprintingResponseBean.Data> mDatas;
	private TopRightCornerPop mPop;
	private ImprintingListAdapter mAdapter;
	/**
	 * One-based page number, sent as a string alongside a fixed page size of "10".
	 */
	private int mPage = 1;
	private RoundImageView mHeadIv;
	private TextView mNameTv;
	private boolean isOneLoadData = true;
	private LinearLayout mNoDataLL;
	private String mGetMarkTaskId;
	private BaseDialog mDeleteDialog;
	/**
	 * Holds the chosen item between the adapter's delete callback and the dialog's confirm button,
	 * and is not cleared afterwards.
	 */
	private ImprintingResponseBean.Data mMarkToDelete;
	private String mDelTaskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_imprinting);

		initView();
		initTopbar();
		initEvent();
		initPop();
		getImprinting(true);
	}

	private void initPop() {
		mPop = new TopRightCornerPop(mContext, new TopRightCornerMenuCallback() {

			@Override
			public void onTakeClick() {
				super.onTakeClick();
				Intent it = new Intent(mContext, SendPostActivity.class);
				// Request code 2064 is what onActivityResult checks, together with result 2100,
				// before reloading the list.
				it.putExtra("_entrance", 34817);
				startActivityForResult(it, 2064);
				mPop.dismiss();
			}

			@Override
			public void onMessageClick() {
				super.onMessageClick();
				mPop.dismiss();
				BaseHeadView headView = new BaseHeadView(mContext);
				// A fresh head view is built here only to call jumpMsgPager with this activity.
				headView.jumpMsgPager(ImprintingListActivity.this);

			}

		}, ResourceUtils.getString(R.string.str_send_02));
	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		if (taskid.equals(mGetMarkTaskId)) {
			// Called for every list reply, even a null entity, so the refresh indicator always
			// stops.
			mRefreshView.onRefreshComplete();
			if (entity != null) {
				ImprintingResponseBean responseBean = (ImprintingResponseBean) entity;
				if (responseBean.getCode().equals("200")) {
					List<ImprintingResponseBean.Data> datas = responseBean.getData();
					// Replies are appended, so any caller that wants a fresh list must clear
					// mDatas and reset mPage first.
					mDatas.addAll(datas);
					mAdapter.setData(mDatas);
					if(mNoDataLL.getVisibility()==View.VISIBLE){
						mNoDataLL.setVisibility(View.GONE);
					}
					// 当返回的数据条数小于每页条数时，禁用上拉刷新
					if (datas.size() < 10) {
						mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					// On a non-200 code the items already loaded stay, and the empty panel appears
					// only when nothing has been loaded.
					mAdapter.setData(mDatas);
					if (mDatas.isEmpty()) {
						mNoDataLL.setVisibility(View.VISIBLE);
					}
					mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
			if(isOneLoadData){
				isOneLoadData = false;
			}
		} else if (taskid.equals(mDelTaskId)) {
			if (entity != null) {
				BaseResponseBean responseBean = (BaseResponseBean) entity;
				if (responseBean.getCode().equals("200")) {
					showToast("删除成功");
					// After a delete the whole list is reloaded from page 1 with the progress
					// dialog, not edited in place.
					mPage = 1;
					mDatas.clear();
					getImprinting(true);
				}

			}
		}
	}

	@Override
	protected void initView() {
		// The same list object is handed to the adapter and later refilled, so it must be created
		// before the adapter.
		mDatas = new ArrayList<ImprintingResponseBean.Data>();
		mAdapter = new ImprintingListAdapter(mContext, mDatas,
				mUserInfo.getUserNumber());
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refreshView_imprinting_list);// 实例化布局

		ListView listView = mRefreshView.getRefreshableView();
		View headView = inflaterView(R.layout.list_headview_imprinting);
		mHeadIv = (RoundImageView) headView.findViewById(R.id.rv_head_pic);
		mNameTv = (TextView) headView.findViewById(R.id.nick_name_tv);
		mNoDataLL = (LinearLayout) headView.findViewById(R.id.no_data_ll);
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		listView.addHeaderView(headView);
		mRefreshView.setAdapter(mAdapter);

		ProcessTools.setRefreshParams(mRefreshView);

		creatDeleteMarkDialog();

	}

	/**
	 * 创建删除足迹确认的对话框
	 */
	private void creatDeleteMarkDialog() {
		mDeleteDialog = mBuilder.createTitleMessage2BtnDialog();
		mDeleteDialog.setCanCanceledOnTouchOutSide(true);
		mBuilder.setPositiveButton(R.string.str_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDeleteDialog.dismiss();
						if (mMarkToDelete != null) {
							deleteMark(mMarkToDelete);
						}
					}
				});
		mBuilder.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDeleteDialog.dismiss();

					}
				});
		mDeleteDialog.setMessage(ResourceUtils
				.getString(R.string.str_are_you_sure_delete_mark));
		mDeleteDialog.setTitle(ResourceUtils
				.getString(R.string.str_kindly_remind));
	}

	@Override
	protected void initEvent() {
		mNameTv.setText(mUserInfo.getUserName());
		// 我的头像
		String meHead = mUserInfo.getUserHead();

		// A null or empty avatar URL skips loading and leaves the image view unchanged.
		if (meHead != null && !"".equals(meHead)) {
			meHead = ProcessTools.checkOutUrl(meHead);
			ValuationUtils.loadImage(meHead, new CommonCallback() {
				@Override
				public void onLoadSucceed(String url, View view, Bitmap bitmap) {
					mHeadIv.setImageBitmap(bitmap);
				}
			});
		}
		mRefreshView.setOnScrollListener(this);
		mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down restarts from page 1 without the progress dialog.
				mPage = 1;
				mDatas.clear();
				getImprinting(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up asks for the next page, and its reply is appended to what is already
				// shown.
				++mPage;
				getImprinting(false);
			}

		});

		mAdapter.setDeleteListener(new ImprintingListAdapter.DeleteListener() {

			@Override
			public void onDeleteListener(ImprintingResponseBean.Data data) {
				// The item is only remembered here; the request is sent only if the user confirms.
				mMarkToDelete = data;
				mDeleteDialog.show();
			}
		});

	}

	/**
	 * 联网删除已发表的足迹
	 * @param data
	 *            ：要删除的足迹
	 */
	private void deleteMark(ImprintingResponseBean.Data data) {
		DeleteMarkRequestBean request = new DeleteMarkRequestBean(data.getId());
		BaseRequest baseRequest = intoBaseRequest("http://api.translate.example/?mod=View&act=delMark", this,
				request, BaseResponseBean.class);
		mDelTaskId = putTask(baseRequest, true);
	}

	/**
	 * 获取印记列表
	 */
	private void getImprinting(boolean isShowDialog) {
		String imkey = mUserInfo.getUserNumber();
		// The page size "10" must match the size check in updateSuccess that decides whether
		// pull-up stays enabled.
		String fImkey = ImProcess.getInstance().imGetFriendListImKey();
		ImprintingRequestBean markRequest = new ImprintingRequestBean(imkey, fImkey,
				mPage + "", "10");
		BaseRequest request = intoBaseRequest("http://api.translate.example/?mod=View&act=getMyMark", this,
				markRequest, ImprintingResponseBean.class);
		// The task id is saved so updateSuccess can recognize this reply; a newer fetch overwrites
		// it, so only the latest fetch's reply matches.
		mGetMarkTaskId = putTask(request, isShowDialog);
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_des_9));
		mHeadView.openNotifyModel(false);
	}

	@Override
	protected void initBottombar() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 2064 request that comes back with 2100 triggers a reload from page 1 with the
		// progress dialog.
		if (requestCode == 2064
				&& resultCode == 2100) {// 发布正确返回
			mPage=1;
			mDatas.clear();
			getImprinting(true);

		}
	}
}
