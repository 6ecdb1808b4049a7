/*
 * A province and city picker dialog with two wheels. The caller fills the first wheel with
 * buildWheelOneData and may fill the second with buildWheelTwoData. After that, each time the
 * province wheel stops, the title shows that province and the city wheel is reloaded from the
 * translation DAO for the current language version. mSelectProvince and mSelectCity hold the
 * latest choice; confirm dismisses the dialog and passes both to the registered CommonCallback,
 * while cancel and the gap view only dismiss.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.exploit.common.util.log.L;
import com.mx.alvolor.R;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.CityBean;
import com.mx.alvolor.bean.ProvinceBean;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.TranslateTools;

import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class SelectAeraDialog extends PopupBox implements View.OnClickListener{

	private WheelView wheelView1;

	private WheelView wheelView2;

	private TextView mCancle;

	private TextView mTitle;

	private TextView mComfirm;

	private MyWheelViewAdapter adapter1;

	private MyWheelViewAdapter2 adapter2;

	private CommonCallback mCallBack;

	private CityBean mSelectCity;

	private ProvinceBean mSelectProvince;

	private List<ProvinceBean> mData1;

	private List<CityBean> mData2;

	/**
	 * Read once in initView and passed to every city query, so city names follow the language
	 * version captured when the dialog was built.
	 */
	private String lang_version = "";

	public SelectAeraDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_choose_aera);
		// initView must run before initEvent, because the listeners are attached to the views and
		// adapters it looks up.
		initView();
		initEvent();
	}

	private void initEvent() {
		mCancle.setOnClickListener(this);
		mComfirm.setOnClickListener(this);
		findViewById(R.id.view_gap).setOnClickListener(this);
		wheelView1.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				L.d("onScrollingFinished--->>");
				mSelectProvince = adapter1.getData().get(wheel.getCurrentItem());
				setText( mTitle,mSelectProvince.getProvince());
				// The city list is replaced from the database; adapter2.setData ignores a null
				// result, which keeps the previous cities.
				adapter2.setData(TgApplication.getInstance(mContext).mTanslateDao.queryCityByProvinceId(mSelectProvince.getProvinceid(),lang_version));
				// The city wheel goes back to the first city of the new list. A province with no
				// cities gives a null selection.
				wheelView2.setCurrentItem(0);
				try {
					mSelectCity = adapter2.getData().get(wheelView2.getCurrentItem());
				} catch (Exception e) {
					mSelectCity = null;
				}
			}
		});
		wheelView2.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				List<CityBean> datas = adapter2.getData();
				// When the city list is empty or unset, the previous mSelectCity is kept.
				if(datas != null && !datas.isEmpty()){
					mSelectCity = datas.get(wheel.getCurrentItem());
				}
			}
		});
	}

	private void initView() {
		lang_version = TranslateTools.getAppLangVersion(mContext);
		mCancle = (TextView) findViewById(R.id.tv_choose_top_cancle);
		mTitle = (TextView) findViewById(R.id.tv_choose_top_title);
		mComfirm = (TextView) findViewById(R.id.tv_choose_top_comfirm);
		wheelView1 = (WheelView) findViewById(R.id.wheelView1);
		wheelView2 = (WheelView) findViewById(R.id.wheelView2);
		wheelViewSetting(wheelView1);
		wheelViewSetting(wheelView2);
		adapter1 = new MyWheelViewAdapter(mContext);
		adapter2 = new MyWheelViewAdapter2(mContext);
		wheelView1.setViewAdapter(adapter1);
		wheelView2.setViewAdapter(adapter2);
	}

	/**
	 * 
	 * @category 创建第一个wheelView上面的数据
	 */
	public void buildWheelOneData(List<ProvinceBean> data) {
		this.mData1 = data;
		adapter1.setData(mData1);
		if (data != null && data.size() > 0) {
			// The selection uses the wheel's current position, so it matches the row the wheel is
			// showing at that moment.
			mSelectProvince = data.get(wheelView1.getCurrentItem());
		}
	}

	/**
	 * 
	 * @category 创建第二个wheelView上面的数据
	 */
	public void buildWheelTwoData(List<CityBean> data) {
		this.mData2 = data;
		adapter2.setData(mData2);
		if (data != null && data.size() > 0) {
			mSelectCity = data.get(wheelView2.getCurrentItem());
		}
	}

	public String getCurrentProvinceId(){
		// The province is read straight from mData1 at the wheel position; an empty string is
		// returned only when no list was ever built.
		return mData1 != null ? mData1.get(wheelView1.getCurrentItem()).getProvinceid() : "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_gap:
			dismiss();
			break;
		case R.id.tv_choose_top_cancle:
			dismiss();
			break;
		case R.id.tv_choose_top_comfirm:
			// The dialog is dismissed before the callback runs, and the callback receives whatever
			// was last stored, so mSelectCity may be null.
			dismiss();
			if(mCallBack != null){
				mCallBack.onSelectCity(mSelectProvince, mSelectCity);
			}
			break;
		}
	}

	private void setText(TextView textView, String str) {
		if (textView != null) {
			textView.setText(str);
		}
	}

	public void setOnCallBack(CommonCallback callBack) {
		mCallBack = callBack;
	}

	public class MyWheelViewAdapter extends AbstractWheelTextAdapter{
		
		private List<ProvinceBean> mDatas;

		public List<ProvinceBean> getData(){
			return this.mDatas;
		}

		public MyWheelViewAdapter(Context context) {
			super(context, R.layout.item_wheel_only_text, NO_RESOURCE);
			setItemTextResource(R.id.tv_wheel_text);
		}
		
		/**
		 * A null list is ignored and the old data is kept. A non-null list is stored by reference,
		 * so later changes to the caller's list show up in the wheel.
		 */
		public void setData(List<ProvinceBean> datas){
			if(datas != null){
				mDatas = datas;
				notifyDataInvalidatedEvent();
				notifyDataChangedEvent();
			}
		}
		
		public void clearData(boolean refresh){
			mDatas.clear();
			if(refresh){
				notifyDataChangedEvent();
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// The count is zero before any data is set, so the wheel shows no rows.
			return mDatas == null ? 0 :mDatas.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Each row's text is the province name, placed in tv_wheel_text inside
			// item_wheel_only_text.
			return mDatas != null ? mDatas.get(index).getProvince() : "";
		}

		
	}
	
	/**
	 * Works like MyWheelViewAdapter but holds CityBean rows and shows getCity as each row's text.
	 */
	public class MyWheelViewAdapter2 extends AbstractWheelTextAdapter{
		
		private List<CityBean> mDatas;

		public MyWheelViewAdapter2(Context context) {
			super(context, R.layout.item_wheel_only_text, NO_RESOURCE);
			setItemTextResource(R.id.tv_wheel_text);
		}
		
		public List<CityBean> getData(){
			return this.mDatas;
		}
		
		public void setData(List<CityBean> datas){
			if(datas != null){
				mDatas = datas;
				notifyDataChangedEvent();
				notifyDataInvalidatedEvent();
			}
		}
		
		public void clearData(boolean refresh){
			mDatas.clear();
			if(refresh){
				notifyDataChangedEvent();
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return mDatas == null ? 0 :mDatas.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mDatas != null ? mDatas.get(index).getCity() : "";
		}


	}

}
