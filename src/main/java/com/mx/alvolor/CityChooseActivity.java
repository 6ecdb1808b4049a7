/*
 * Lets the user pick a country, then a province and city, and returns the choice to the calling
 * screen. The Intent's "_entrance" code picks the mode: 118 shows a searchable country list and
 * returns the country, province and city, and 2193 shows the current location and returns only a
 * city. Countries come from the local DAO, or from the network when the cache is empty. Picking a
 * country loads its provinces from the DAO or the network. City rows arrive by network, are stored
 * on a worker thread, and then `mHandler` opens `SelectAeraDialog` from the stored cities.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.adapter.SelectAeraLetterIndexAdapter;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.CityBean;
import com.mx.alvolor.bean.CityDataByCountryIdResponseBean;
import com.mx.alvolor.bean.CountryBean;
import com.mx.alvolor.bean.CountryResponseBean;
import com.mx.alvolor.bean.GetProvinceByCountryIdRequestBean;
import com.mx.alvolor.bean.ProvinceBean;
import com.mx.alvolor.bean.ProvinceByCountryIdResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.CharacterParser;
import com.mx.alvolor.tools.LetterComparatorByCountry;
import com.mx.alvolor.tools.TranslateTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.SelectAeraDialog;
import com.mx.alvolor.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择地区界面
 */
public class CityChooseActivity extends BaseUIActivity implements Constant, View.OnClickListener {
	/**
	 * Runs on a worker thread. It stores one country's cities, then sends message 0 to `mHandler`,
	 * so the dialog reads the database only after the rows are written. A null list skips both the
	 * save and the message.
	 */
	public class InsertCityData implements Runnable {
		private List<CityBean> data;
		public InsertCityData(List<CityBean> data) {
			this.data = data;
		}
		
		@Override
		public void run() {
			if (data != null) {
				TgApplication.getInstance(mContext).mTanslateDao.saveOneCountryCityData(data);
				mHandler.sendEmptyMessage(0);
			}
		} 
	}
	
	/**
	 * Stores the fetched country list on a worker thread; the list on screen is filled from the
	 * response itself, so nothing waits for this save.
	 */
	public class InsertCountryData implements Runnable {
		private List<CountryBean> data;
		public InsertCountryData(List<CountryBean> data) {
			this.data = data;
		}
		
		@Override
		public void run() {
			if (data != null) {
				TgApplication.getInstance(mContext).mTanslateDao.saveAllCountry(data);
			}
		} 
	}
	
	/**
	 * Stores one country's provinces on a worker thread; the wheel is filled from the response,
	 * not from this save.
	 */
	public class InsertProvinceData implements Runnable {
		private List<ProvinceBean> data;
		public InsertProvinceData(List<ProvinceBean> data) {
			this.data = data;
		}
		
		@Override
		public void run() {
			if (data != null) {
				TgApplication.getInstance(mContext).mTanslateDao.saveOneCountryProvinceData(data);
			}
		} 
	}
	

	/**
	 * Task ids stay "" until `putTask` returns an id; `updateSuccess` routes each response by
	 * comparing its `taskid` with these fields.
	 */
	private String mGetCountryTask = "";
	private String mGetProvinceTask = "";
	private String lang_version = "";
	
	private CharacterParser mCharacterParser;
	private LetterComparatorByCountry mPinyinComparator;
	/**
	 * The same list instance is handed to the adapter, so sorting or filtering it in place changes
	 * what the list shows.
	 */
	private List<CountryBean> mSourceDateList;
	/** 输入框 */
	private EditText mInput;
	private SideBar mIndexView;
	private ListView mListCity;
	private SelectAeraLetterIndexAdapter mAdapter;
	/**
	 * Full, unfiltered country list, copied from `mSourceDateList` on the first non-empty search
	 * and used to rebuild it later.
	 */
	private List<CountryBean> mDataMemoeyCache;
	/** 对话窗 */
	private SelectAeraDialog mAeraDialog;
	/**当前入口*/
	private int mCurrentEntrance;
	/** 自定义头部View */
	private BaseHeadView mHeadView;
	/** 定位至当前城市布局 */
	private RelativeLayout mPositionLayout;
	/** 定位至当前城市名称 */
	private TextView mPositionCity;
	/** 截取后的城市对象 */
	private CityBean mCityBean;
	/**
	 * Country last tapped; it is returned as "bean1" in mode 118.
	 */
	private CountryBean countryBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before `initView` and `initTopbar`, which branch on `mCurrentEntrance`.
		// `initData` comes last because it fills `mSourceDateList` and `mAdapter`, which
		// `initView` creates.
		judgeEntrance();
		mHeadView = new BaseHeadView(this);
		this.setTgTitleView(mHeadView);
		this.setTgContentView(R.layout.activity_select_city_letter);
		initView();
		initTopbar();
		initEvent();
		initData();
	}

	/** 获取入口 */
	private void judgeEntrance() {
		// Defaults to 118. The codes handled in this class are 118, 2193, 117 and 2179.
		mCurrentEntrance = getIntent().getIntExtra("_entrance", 118);
	}

	/** 页面内部数据初始化 */
	private void initData() {
		if (mCurrentEntrance == 118 || mCurrentEntrance == 2193) {
			//判断本地是否存在数据
			List<CountryBean> data = mApp.mTanslateDao.queryAllCountryByLanguageVersion(lang_version);
			// Local rows for the current `lang_version` come first; only an empty or null result
			// triggers the network request.
			if (data == null || data.size() == 0) {
				//请求接口
				getCountryData();
			} else {
				mSourceDateList.addAll(data);
				Collections.sort(mSourceDateList, mPinyinComparator);
				mAdapter.updateListView();
			}
		}
	}

	/** 
	 * 获取国家信息
	 */
	private void getCountryData() {
		BaseRequest baseRequest = intoBaseRequest("http://api.example/?mod=System&act=getCountry", this, null, CountryResponseBean.class);
		mGetCountryTask = putTask(baseRequest, true);
	}
	
	/** 
	 * 获取某国家下的省份信息
	 * @param countryid 国家id
	 */
	private void getProvinceByCountryId(String countryid) {
		// An empty id sends no request, so no province response and no dialog follow.
		if (!"".equals(countryid)) {
			GetProvinceByCountryIdRequestBean bean = new GetProvinceByCountryIdRequestBean(countryid);
			mGetProvinceTask = putTask(intoBaseRequest("http://api.example/?mod=System&act=getProvince",
					this, bean, ProvinceByCountryIdResponseBean.class), true);
		}
	}
	
	@Override
	protected void initView() {
		// Language version used to filter every DAO query and every network response in this
		// class.
		lang_version = TranslateTools.getAppLangVersion(mContext);
		mDataMemoeyCache = new ArrayList<CountryBean>();
		mPinyinComparator = new LetterComparatorByCountry();
		mCharacterParser = CharacterParser.getInstance();
		mSourceDateList = new ArrayList<CountryBean>();
		mIndexView = (SideBar) findViewById(R.id.view_index); // 右侧索引视图
		mListCity = (ListView) findViewById(R.id.lv_city); // 城市列表

		if(mCurrentEntrance == 118 || mCurrentEntrance == 2193) {
			// 如果是翻译模式，那么就显示带搜索栏布局
			//如果是定位模式，则显示至我的定位页面的布局
			if (mCurrentEntrance == 2193) {
				mPositionLayout = (RelativeLayout) findViewById(R.id.rl_1);
				mPositionCity = (TextView) findViewById(R.id.tv_des_city);
				if (mPositionLayout.getVisibility() == View.GONE) {
					mPositionLayout.setVisibility(View.VISIBLE);
				}
				Intent it = getIntent();
				String country = it.getStringExtra("country");
				String city = it.getStringExtra("city");
				//验证两个字段不为空
				if (ValuationUtils.strIsNull(country, city)) {
					defaultFinish();
					showToast(getString(R.string.str_error_data_is_null));
				}
				mPositionCity.setText(country + " " + city);
			}
			
			if (mCurrentEntrance == 118) {
				mListCity.addHeaderView(inflaterView(R.layout.list_headview_select_city));
				mInput = (EditText)mListCity.findViewById(R.id.ed_input);
				
				mInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Runs on every keystroke, re-filtering the list from the cache each time.
						findData(s);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			}
			
			mAeraDialog = new SelectAeraDialog(mContext);
			mAdapter = new SelectAeraLetterIndexAdapter(mContext, mSourceDateList);
			
			mListCity.setAdapter(mAdapter);

			mAeraDialog.setOnCallBack(new CommonCallback() {
				@Override
				public void onSelectCity(ProvinceBean provinceBean, CityBean cityBean) {
					// Mode 118 returns result code 2098 with country, province and, when present,
					// city. Mode 2193 keeps the old `mCityBean` when no city is chosen, then
					// returns through `onBack`.
					if (mCurrentEntrance == 118) {
						Intent it = new Intent();
						it.putExtra("bean1", countryBean);
						it.putExtra("bean2", provinceBean);
						if (cityBean != null) {
							it.putExtra("bean3", cityBean);
						}
						setResult(2098, it);
						defaultFinish();
					} else if (mCurrentEntrance == 2193) {
						if (cityBean != null) {
							mCityBean = cityBean;
						}
						onBack();
					}
				}
			});
			
			mAdapter.setOnItemClickListener(new CommonCallback() {
				@Override
				public void onItemClickListener(View view, int position, View parent) {
					// `position` indexes the current list, which may be the filtered search
					// result.
					countryBean = mSourceDateList.get(position);
					List<ProvinceBean> data = TgApplication.getInstance(mContext).mTanslateDao.queryProvinceByCountryId(countryBean.getCountryid(), lang_version);
					// Cached provinces fill the first wheel at once. Otherwise the request's
					// response fills the wheel in `updateSuccess`, and the dialog opens once the
					// cities are stored.
					if (data.size() == 0) {
						//取请求数据
						getProvinceByCountryId(countryBean.getCountryid());
					} else {
						mAeraDialog.buildWheelOneData(data);
						showSelectDialog();
					}
				}
			});
		}

		// 右侧选择索引的回调
		mIndexView.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				// Only entrances 118 and 2193 have a list adapter; elsewhere a touch does nothing.
				if (!TextUtils.isEmpty(s) && mAdapter != null) {
					// `getPositionForSection` takes the upper-cased first letter of the touched
					// index entry as the section key.
					int select = mAdapter.getPositionForSection(s.toUpperCase().charAt(0));
					mListCity.setSelection(select);
				}
			}
		});
	}
	
	/**
	 * 根据输入框输入值查找
	 * @param s 输入数据
	 */
	private void findData(CharSequence s) {
		// Runs only in mode 118, and only once some countries are loaded, either shown or cached.
		if (mCurrentEntrance == 118 &&
				mSourceDateList!=null && (!mSourceDateList.isEmpty() || !mDataMemoeyCache.isEmpty())) {
			//当关键字段不为空，则判断数据是否已加载入内存
			if (!"".equals(s.toString())) {
				//1)、说明不为空则先判断数据是否已经加载至缓存集合
				if (mDataMemoeyCache.isEmpty()){
					// The snapshot is taken once, while the cache is empty, so each search filters
					// the full list and not the previous result; typing "Chi" and then deleting
					// back to "Ch" still finds all matches.
					mDataMemoeyCache.addAll(mSourceDateList);
				}
				//2)、清空DateList栈中数据
				mSourceDateList.clear();
				//3)、遍历集合，比较后过滤，添加至集合mSourceDatateList
				for (CountryBean b : mDataMemoeyCache) {
					// Case-sensitive substring match: "Chin" keeps "China", but "chin" does not.
					if (b.getCountry().indexOf(s.toString()) != -1) {
						mSourceDateList.add(b);
					}
				}
			} else {
			//说明搜索框为空，则直接显示加载至数据缓存至甲
				if (!mDataMemoeyCache.isEmpty()) {
					//1)、清空mSourceDateList栈中数据
					mSourceDateList.clear();
					//2)、执行添加操作
					mSourceDateList.addAll(mDataMemoeyCache);
				}
			}
			//通知数据更新
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		String title = "";
		// Only 118, 117 and 2179 set a title; 2193 and other codes show an empty one.
		if (mCurrentEntrance == 118) {
			title = getString(R.string.str_select_city);
		} else if (mCurrentEntrance == 117) {
			title = getString(R.string.str_tips_friend);
		} else if (mCurrentEntrance == 2179) {
			title = getString(R.string.str_work_condition);
		}
		mHeadView.setHeadViewTitleText(title);
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
		
		if (mCurrentEntrance == 2193) {
			mHeadView.setHeadViewBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBack();
				}
			});
		}
	}

	@Override
	protected void initBottombar() {
	}

	/** 地区模块下处理结果 */
	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		/** 省份与城市处理 */
		if (!mGetProvinceTask.equals(taskid) && !mGetCityTask.equals(taskid)) {
			super.updateSuccess(taskid, msg, entity);
		}
		
		if (mGetCountryTask.equals(taskid)) {
			CountryResponseBean bean = (CountryResponseBean)entity;
			if(bean.getCode().equals("200")) {
				List<CountryBean> data = bean.getData();
				//插入数据表
				new Thread(new InsertCountryData(data)).start();
				L.d(data.toString());
				setDataToWindow(data);
			}
		} else if (mGetProvinceTask.equals(taskid)) {
			//存入数据
			ProvinceByCountryIdResponseBean bean = (ProvinceByCountryIdResponseBean)entity;
			if(bean.getCode().equals("200")) {
				List<ProvinceBean> data = bean.getData();
				new Thread(new InsertProvinceData(data)).start();
				// The wheel shows the rows of the current language, as the cached query does.
				List<ProvinceBean> shown = new ArrayList<ProvinceBean>();
				// Keeps only rows for the current language, matching what the DAO query returns.
				for (ProvinceBean p : data) {
					if (lang_version.equals(p.getLang_version())) {
						shown.add(p);
					}
				}
				mAeraDialog.buildWheelOneData(shown);
				if (data != null && !data.isEmpty()) {
					// Cities are requested with the first province's country id. Their stored rows
					// let `mHandler` call `showSelectDialog`.
					getCityDataByCountry(data.get(0).getCountryid());
				}
			}
		} else if (mGetCityTask.equals(taskid)) {
			//存入数据
			CityDataByCountryIdResponseBean bean = (CityDataByCountryIdResponseBean)entity;
			if(bean.getCode().equals("200")) {
				List<CityBean> data = bean.getData();
				new Thread(new InsertCityData(data)).start();
			}
		}
	}
	
	/**
	 * 更换数据源操作，并弹出对话框
	 */
	private void showSelectDialog() {
		// Province currently selected on the first wheel; an empty id opens no dialog.
		String provinceId = mAeraDialog.getCurrentProvinceId();
		if (!"".equals(provinceId)) {
			List<CityBean> data = TgApplication.getInstance(mContext).mTanslateDao.queryCityByProvinceId(provinceId, lang_version);
			// The dialog opens only when cities for that province are already stored; otherwise
			// nothing is shown.
			if (data.size() != 0) {
				mAeraDialog.buildWheelTwoData(data);
				mAeraDialog.show();
			}
		}
	}

	/**
	 * 获取城市信息
	 */
	private String mGetCityTask = "";
	private void getCityDataByCountry(String countryid) {
		if (!"".equals(countryid)) {
			// The province request bean also carries the country id for the city request.
			GetProvinceByCountryIdRequestBean bean = new GetProvinceByCountryIdRequestBean(countryid);
				mGetCityTask = putTask(intoBaseRequest("http://api.example/?mod=System&act=getCity",
						this, bean, CityDataByCountryIdResponseBean.class), true);
		}
	}

	/**
	 * 设置数据源data至对话框，并填充页面信息
	 * @param data
	 */
	private void setDataToWindow(List<CountryBean> data) {
		// Only the rows of the current language, as the cached query gives them.
		for (CountryBean b : data) {
			// Rows in other language versions are dropped, so the list matches what `initData`
			// would load from the DAO.
			if (lang_version.equals(b.getLang_version())) {
				mSourceDateList.add(b);
			}
		}
		// 根据a-z进行排序源数据
		Collections.sort(mSourceDateList, mPinyinComparator);
		mAdapter.updateListView();
	}
	
	@Override
	public void onBackPressed() {
		// In mode 2193, back goes through `onBack`, so the caller always gets result 2104.
		if (mCurrentEntrance != 2193) {
			super.onBackPressed();
		} else {
			onBack();
		}
	}

	/**
	 * 结束前需向上一界面写入所选城市数据信息
	 */
	public void onBack() {
		Intent it = new Intent();
		// `mCityBean` is null if no city was chosen, and result 2104 is still sent.
		it.putExtra("_bean", mCityBean);
		setResult(2104, it);
		defaultFinish();
	}

	/**
	 * Created on the main thread during construction, so `handleMessage` runs on the UI thread.
	 * Each message, whatever its content, dismisses `mDialog` and tries to open the city dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			showSelectDialog();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
