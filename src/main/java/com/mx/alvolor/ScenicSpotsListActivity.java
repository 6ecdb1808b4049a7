/*
 * Lists the spots of one scenic area, which arrives as a serializable JQBean under "_bean", with
 * the area name and main image in a list header that cannot be selected. onCreate shows a toast
 * and closes when the bean is missing. Otherwise it builds the views, fills the header, sends the
 * spot-list request and creates the top-right popup. The list result arrives in updateSuccess and
 * is appended to the list the adapter shows. Tapping the header image opens the area detail page,
 * and the popup's sweep action starts a QR scan whose result onActivityResult passes to
 * BusinessProcess.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.framework.net.base.BaseRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.adapter.ScenicSpotAdapter;
import com.mx.alvolor.bean.BaseBean;
import com.mx.alvolor.bean.JQBean;
import com.mx.alvolor.bean.OnlyLangFlagRequestBean;
import com.mx.alvolor.bean.ScenicSpotsListResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.BusinessProcess;
import com.mx.alvolor.port.TopRightCornerMenuCallback;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.TopRightCornerPop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 景点列表Activity
 */
public class ScenicSpotsListActivity extends BaseUIActivity implements
		View.OnClickListener {

	private BaseHeadView mHeadView;
	private TopRightCornerPop mPop;
	private PullToRefreshListView mList;
	private ImageView mJQbg;
	private TextView mTopJqName;
	private ScenicSpotAdapter mAdapter;
	private List<BaseBean> mDatas;
	/**
	 * Its va_lang_flag is used both as the spot-list request parameter and as the "_id" sent to
	 * the detail page.
	 */
	private JQBean mJqBean;

	// 景点列表数据
	private String getScenicSpotsListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(mContext);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_jd);
		mJqBean = (JQBean) getIntent().getExtras().getSerializable("_bean");

		if (mJqBean == null) {
			showToast(getString(R.string.str_data_is_null));
			defaultFinish();
			return;
		}

		initView();
		initTopbar();
		initEvent();
		setJqData();
		initData();
		// The title-bar callback reads mPop only when tapped, so building the popup after
		// initTopbar still leaves it ready in time.
		initPop();
	}

	private void setJqData() {
		ImageLoaderProcess imageLoaderProcess = ImageLoaderProcess
				.getInstance(mContext);
		// Set before getDisplayImageOptions so the options returned use the default icon while
		// loading, on error and for an empty URL.
		imageLoaderProcess.loadErrorImage = R.drawable.icon_display_default;
		imageLoaderProcess.loadShowImage = R.drawable.icon_display_default;
		imageLoaderProcess.loadUrlIsEmpty = R.drawable.icon_display_default;
		final DisplayImageOptions options = imageLoaderProcess
				.getDisplayImageOptions();

		mTopJqName.setText(mJqBean.getVa_name());
		ImageLoader.getInstance().displayImage(mJqBean.getVa_mainimage(),
				mJQbg, options);
	}

	private void initPop() {
		mPop = new TopRightCornerPop(mContext, new TopRightCornerMenuCallback() {

			@Override
			public void onShare() {
				showToast("分享");
				mPop.dismiss();
			}

			@Override
			public void onSweep() {
				Intent it = new Intent(mContext, CaptureActivity.class);
				// onActivityResult forwards every result to BusinessProcess, whatever its request
				// code, so that method must pick out 2102 itself.
				startActivityForResult(it, 2102);
				mPop.dismiss();
			}

			@Override
			public void onMessageClick() {
				// A new head view is created only to call jumpMsgPager from this activity.
				BaseHeadView b = new BaseHeadView(mContext);
				b.jumpMsgPager(ScenicSpotsListActivity.this);
				mPop.dismiss();
			}
		}, ResourceUtils.getString(R.string.str_sweep),
				ResourceUtils.getString(R.string.str_share));
	}

	private void initData() {
		OnlyLangFlagRequestBean bean = new OnlyLangFlagRequestBean(
				mJqBean.getVa_lang_flag());
		BaseRequest request = intoBaseRequest(
				"http://api.travelapp.example/?mod=View&act=getViewspot", this, bean,
				ScenicSpotsListResponseBean.class);
		getScenicSpotsListTask = putTask(request, true);

	};

	@Override
	protected void initView() {
		mList = (PullToRefreshListView) findViewById(R.id.refreshList);
		ListView listView = mList.getRefreshableView();

		/** 头部数据的绑定 */
		View headList = LayoutInflater.from(mContext).inflate(
				R.layout.head_jd_top_jq, null, false);
		mTopJqName = (TextView) headList.findViewById(R.id.top_name);
		mJQbg = (ImageView) headList.findViewById(R.id.bg_jq);

		// Passing false makes the header unselectable, so tapping it does not count as a list item
		// click; only the image's own click listener reacts.
		listView.addHeaderView(headList, null, false);
		listView.setDivider(null);
		ProcessTools.setRefreshParams(mList);

		// The adapter keeps this list, so updateSuccess adds spots to mDatas and then calls
		// updateListView rather than creating a new adapter.
		mDatas = new ArrayList<BaseBean>();
		mAdapter = new ScenicSpotAdapter(mContext, mDatas);
		mAdapter.setType(ScenicSpotAdapter.TYPE_SENCOND_USE);
		// With pulling turned off, the list is loaded once, from initData.
		mList.setMode(PullToRefreshBase.Mode.DISABLED); // 禁用刷新模式,单纯展示
		mList.setAdapter(mAdapter);

	}

	@Override
	protected void initEvent() {
		mJQbg.setOnClickListener(this);
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(mJqBean.getVa_name());
		mHeadView.openNotifyModel(mApp.haveNewMsg(),
				new BaseHeadView.OnProcessInterface() {

					@Override
					public void onMeProcess(View view) {
						mPop.showPop(view);

					}
				});
	}

	@Override
	protected void initBottombar() {

	}

	@Override
	public void onClick(View v) {
		Bundle b;
		switch (v.getId()) {
		case R.id.bg_jq:// 跳转到景区详情
			b = new Bundle();
			b.putInt("_entrance", 2194);
			b.putString("_id", mJqBean.getVa_lang_flag());
			startActivity(ScenicSpotDetailActivity.class, b);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫码返回信息
		BusinessProcess.getInstance().onQrCodePrcess(requestCode, resultCode,
				data, mContext);
	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);

		if (taskid.equals(getScenicSpotsListTask)) {// 景点列表接口
			ScenicSpotsListResponseBean bean = (ScenicSpotsListResponseBean) entity;
			// Only code "200" counts as success. Each successful result is appended to mDatas, so
			// items already there are kept.
			if (bean.getCode().equals("200")) {
				mDatas.addAll(bean.getData());
				mAdapter.updateListView();
			} else {
				showToast(bean.getMessage());
			}
		}

	}

}
