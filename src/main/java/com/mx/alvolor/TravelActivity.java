/*
 * Shows a pull-to-refresh list of scenic spots for one city, ten items per page. The city comes
 * from a cached location, from a one-shot location fix the user confirms in a dialog, or from a
 * city picked in CityChooseActivity. Each of these paths sets mCityCode and then calls
 * getScenicListByCityId. Responses arrive in updateSuccess or updateHttpFail and are matched by
 * the task id kept in mGetListTask. The shared fields mCurPager, isRefresh and
 * mSwitchCityUpdateData decide whether the list is appended to, replaced, or swapped for the mask
 * layout.
 */
package com.mx.alvolor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.adapter.ScenicSpotAdapter;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.BaseBean;
import com.mx.alvolor.bean.CityBean;
import com.mx.alvolor.bean.CountryBean;
import com.mx.alvolor.bean.JQBean;
import com.mx.alvolor.bean.ProvinceBean;
import com.mx.alvolor.bean.ScenicListByLaLRequestBean;
import com.mx.alvolor.bean.ScenicListByLalResponseBean;
import com.mx.alvolor.frame.BaseDialog;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.BusinessProcess;
import com.mx.alvolor.port.TopRightCornerMenuCallback;
import com.mx.alvolor.tools.LocationUtils;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.TopRightCornerPop;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class TravelActivity extends BaseUIActivity implements View.OnClickListener {
	private BaseHeadView mHeadView;
	private TextView mTvCity;
	private BaseDialog mDialog;
	private BaseDialog mLoadDialog;
	private LocationUtils mLocationUtils;
	private BDLocation mBdLocation;
	private TopRightCornerPop mPop;
	private PullToRefreshListView mListView;
	/**
	 * Id of the latest list request. Responses with any other task id are ignored below, so only
	 * the most recent request updates the list.
	 */
	private String mGetListTask;
	private List<BaseBean> mData;
	private ScenicSpotAdapter mAdapter;
	/**
	 * 1-based page number sent with each request. Pull-down resets it to 1, pull-up increments it,
	 * and a failed request steps it back.
	 */
	private int mCurPager=1;
	private String mCityCode;
	private String mCityName;
	private String mCountryName;
	/**
	 * Set when a city is chosen. The next matching response clears the old items and shows either
	 * the list or the mask, and then this flag is reset.
	 */
	private boolean mSwitchCityUpdateData=false;
	private LinearLayout mMaskLayout;
	/**
	 * Set by pull-down so the next successful response replaces the items instead of appending to
	 * them.
	 */
	private boolean isRefresh=false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView=new BaseHeadView(mContext);
		setTgContentView(R.layout.activity_travel);
		setTgTitleView(mHeadView);
		// A location already cached in the app's data container skips a new location fix.
		mBdLocation=mApp.getDataContainer().getBdLocation();
		initView();
		initEvent();
		initTopbar();
		initDialog();

		// initView supplies mLocationUtils and initDialog builds both dialogs, so both must run
		// before initPosition, which starts the fix and shows the loading dialog.
		if (mBdLocation==null) {
			initPosition();
		}else {
			mCityName=mBdLocation.getCity();
			mTvCity.setText(mCityName);
			mCityCode = mBdLocation.getCityCode();
			mCountryName = mBdLocation.getCountry();
			getScenicListByCityId(true, mCityCode);
		}
	}
	
	private void initDialog() {
		BaseDialog.Builder baseDialog=new BaseDialog.Builder(mContext);
		mDialog = baseDialog.createTitleMessage2BtnDialog();
		// The negative button lets the user pick another city instead of the located one. The
		// result comes back to onActivityResult under request code 2103.
		baseDialog.setNegativeButton(R.string.str_again_position, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
				Intent it=new Intent(mContext,CityChooseActivity.class);
				it.putExtra("_entrance", 2193);
				if (mBdLocation!=null) {
					it.putExtra("country", mCountryName);
					it.putExtra("city", mCityName);
				}
				startActivityForResult(it, 2103);
			}
		});
		baseDialog.setPositiveButton(R.string.str_affirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming reloads the list for the located city and shows the refresh header.
				// Nothing happens if no location has arrived yet.
				if (mBdLocation != null) {
                    String city = mBdLocation.getCity();
                    mCityCode = mBdLocation.getCityCode();
                    L.d(mBdLocation.toString());
                    mTvCity.setText(city);
                    mDialog.dismiss();
                    getScenicListByCityId(true, mCityCode);
                }
			}
		});
		// Not cancelable, so the user has to either confirm the location or choose a city.
		mDialog.setDialogCancelable(false);
		BaseDialog.Builder loadBuilder=new BaseDialog.Builder(mContext);
		mLoadDialog = loadBuilder.createMessageDialog();
		loadBuilder.setMessage(getString(R.string.str_location));
        mLoadDialog.setDialogCancelable(false);
        mPop = new TopRightCornerPop(mContext, rightCornerMenuCallback, ResourceUtils.getString(R.string.str_sweep));
	}
	
	private void initPosition() {
		// Requests a single fix. Its listener dismisses the loading dialog, caches the location
		// app-wide, stores the country, city and code, and asks the user to confirm through
		// mDialog.
		mLocationUtils.setType(LocationUtils.Type.ONCE_LOCATION);
        mLocationUtils.setLocationSuccessListener(new LocationUtils.LocationSuccessListener() {
            @Override
            public void successLocatoin(BDLocation location) {
                mLoadDialog.dismiss();
                mBdLocation = location;
                mApp.getDataContainer().setBdLocation(mBdLocation);
                if (mBdLocation != null) {
                    if (mDialog != null) {
                    	mCountryName = mBdLocation.getCountry();
                    	mCityName = mBdLocation.getCity();
                    	mCityCode = mBdLocation.getCityCode();
                        if (!mDialog.isShowing()) {
                            mDialog.show();
                        }
                        mDialog.setMessage(getString(R.string.str_current_position_is) + mBdLocation.getCity());
                    }
                }
            }
        });
        // The loading dialog is shown only when mLocationUtils exists; otherwise no fix is
        // started.
        startLocation();
	}
	

	@Override
	protected void initView() {
		mMaskLayout=(LinearLayout) findViewById(R.id.ll_mask);
		mLocationUtils = TgApplication.mLocationUtils;
		mTvCity=(TextView)findViewById(R.id.tv_city);
		mListView = (PullToRefreshListView) findViewById(R.id.refreshList);
		ProcessTools.setRefreshParams(mListView);
		mData = new ArrayList<BaseBean>();
		mAdapter=new ScenicSpotAdapter(this, mData);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.ll_switch_city).setOnClickListener(this);
		// Pull-down reloads page 1 and marks isRefresh. Pull-up requests the next page, which is
		// then appended. Neither of them shows the dialog.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh=true;
			mCurPager=1;
			getScenicListByCityId(false, mCityCode);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mCurPager++;
			getScenicListByCityId(false, mCityCode);
		}
	});
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		// The notify icon opens the top-right popup, whose actions are handled by
		// rightCornerMenuCallback.
		mHeadView.openNotifyModel(mApp.haveNewMsg(), new BaseHeadView.OnProcessInterface() {
            @Override
            public void onMeProcess(View view) {
                mPop.showPop(view);
            }
        });
        mHeadView.setHeadViewTitleText(getString(R.string.str_cloud_swim));
	}

	@Override
	protected void initBottombar() {
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_switch_city:
			// The picker receives the current country and city, which are still null if no
			// location or city has been set yet.
			Intent it=new Intent(mContext,CityChooseActivity.class);
			it.putExtra("_entrance",2193);
			it.putExtra("country", mCountryName);
			it.putExtra("city", mCityName);
			startActivityForResult(it, 2103);
			break;

		}
		
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to BusinessProcess first, including the result of the scan
        // started with request 2102. The city result below is handled separately.
        BusinessProcess.getInstance().onQrCodePrcess(requestCode, resultCode, data, mContext);
        // Only result code 2104 for request 2103 carries the chosen city.
        if (requestCode==2103&&resultCode==2104) {
			if (data!=null) {
				mSwitchCityUpdateData=true;
				// Resetting to page 1 and setting the switch flag makes the next response replace
				// the previous city's items.
				mCurPager=1;
				String provinceId;
				CityBean cityBean = (CityBean) data.getSerializableExtra("_bean");
				if (cityBean==null) {
					// No city chosen: fall back to the default test city
					mCityCode="257";
					mCityName=getString(R.string.str_test_position);
					CityBean bean = mApp.mTanslateDao.queryAssignCity(mCityCode);
					if (bean==null) {
						return;
					}
					provinceId = bean.getProvinceid();
				}else {
					mCityCode = cityBean.getCode();
					provinceId = cityBean.getProvinceid();
					mCityName = cityBean.getCity();
				}
				// The country name is resolved through the province and then the country. The list
				// is reloaded and the label is set to "country city" only when both lookups return
				// a bean.
				if (!TextUtils.isEmpty(provinceId)) {
					ProvinceBean bean=mApp.mTanslateDao.queryAssignProvince(provinceId);
					if (bean!=null) {
						CountryBean beanc = mApp.mTanslateDao.queryAssignCountry(bean.getCountryid(),"countryid");
						if (beanc!=null) {
							mCountryName = beanc.getCountry();
							String positionDes = mCountryName + " " + mCityName;
							getScenicListByCityId(true, mCityCode);
							mTvCity.setText(positionDes);
						}
					}
				
				}


			}
		}
		
	}
	
	 /**
	  * Builds a request for page mCurPager with a page size of 10, queues it and keeps its task
	  * id. When isShowDialog is true, autoRefresh also shows the list's refresh header.
	  */
	 public void getScenicListByCityId(boolean isShowDialog, String cityCode) {
	        if (isShowDialog) {
	            mListView.autoRefresh();
	        }
	        ScenicListByLaLRequestBean bean = new ScenicListByLaLRequestBean(cityCode, mCurPager+"","10");
	        mGetListTask = putTask(intoBaseRequest("http://api.translate.example/?mod=View&act=filtrateViewarea", this, bean, ScenicListByLalResponseBean.class), isShowDialog);
	    }
	 
	 @Override
	    public void updateSuccess(String taskid, Message msg, Object entity) {
	        super.updateSuccess(taskid, msg, entity);
	        if (taskid.equals(mGetListTask)) {
	            ScenicListByLalResponseBean bean = (ScenicListByLalResponseBean) entity;
	            // The refresh animation ends on every matching response, whatever its code.
	            mListView.onRefreshComplete();
	            if (bean.getCode().equals("200")) {
	            	// After a city switch, the old items are cleared and the list is shown in
	            	// place of the mask.
	            	if (mSwitchCityUpdateData) {
	    				mData.clear();
	    				ValuationUtils.showLayout(mListView);
	    				ValuationUtils.hideLayout(mMaskLayout);
	    			}
	            	// A page shorter than 10 items is the last one, so pulling up is disabled until a
	            	// full page comes again. For example, 7 items on page 3 means no page 4 is requested.
	            	if (bean.getData().size() < Integer.parseInt("10")) {
	                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	                } else {
	                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
	                }
	        		// After a pull-down, the list is cleared and the flag reset before the new
	        		// page is added.
	        		if (isRefresh) {
	        			mData.clear();
	        			mAdapter.updateListView();
	        			isRefresh=false;
	        		}
	        		mData.addAll(bean.getData());
	        		mAdapter.updateListView();
	        		// Each item is cast to JQBean, so response data holding any other BaseBean
	        		// type throws ClassCastException here.
	        		for (BaseBean baseBean : mData) {
	            		JQBean jq=(JQBean) baseBean;
	            		System.out.println("景区图片:"+jq.getVa_mainimage());
	            	}
	            }else {
	            	// A non-200 code after a city switch empties the list and shows the mask in
	            	// its place.
	            	if (mSwitchCityUpdateData) {
	    				mData.clear();
	    				mAdapter.updateListView();
	    				ValuationUtils.showLayout(mMaskLayout);
	    				ValuationUtils.hideLayout(mListView);
	    			}
	                // Any non-200 code also disables pull-up, so no further page is requested.
	                if (mListView.getMode() != PullToRefreshBase.Mode.PULL_FROM_START) {
	                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	                }
	            }
	            // The switch flag is cleared after one matching response of either kind.
	            if (mSwitchCityUpdateData) {
	            	mSwitchCityUpdateData=false;
	    		}
	        }
	    }
	
	@Override
	public void updateHttpFail(String taskid) {
		super.updateHttpFail(taskid);
		// A failed page ends the refresh, so the list can be pulled again, and a pull-up asks for
		// the same page next time.
		if (taskid.equals(mGetListTask)) {
			mListView.onRefreshComplete();
			// Page 1 is never stepped below 1.
			if (mCurPager > 1) {
				mCurPager--;
			}
		}
	}

	public void startLocation() {
        if (mLocationUtils != null) {
            mLocationUtils.startLocation();
            if (mLoadDialog != null && !mLoadDialog.isShowing()) {
                mLoadDialog.show();
            }
        }
    }
	 
	 /**
	  * Popup actions: scan opens CaptureActivity under request 2102, whose result reaches
	  * onActivityResult. Messages are opened through a new BaseHeadView.
	  */
	 private TopRightCornerMenuCallback rightCornerMenuCallback=new TopRightCornerMenuCallback() {
        
        @Override
        public void onSweep() {
            startActivityForResult(new Intent(mContext, CaptureActivity.class), 2102);
        }
        
        @Override
        public void onMessageClick() {
            BaseHeadView headView=new BaseHeadView(mContext);
            headView.jumpMsgPager(TravelActivity.this);
        }
    };
	
}
