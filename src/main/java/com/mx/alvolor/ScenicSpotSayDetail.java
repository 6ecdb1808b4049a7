/*
 * Shows the HTML introduction text from the intent extra "_str" in a full-screen TextView under a
 * concise title bar. The view is built before the extra is read. An empty or missing text shows a
 * toast but keeps the page open with an empty body.
 */
package com.mx.alvolor;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

/**
 * 点击简介首页简洁详细页面
 */
public class ScenicSpotSayDetail extends BaseUIActivity {

	private BaseHeadView mHeadView;
	private String mSayStr;
	private TextView mMainText; // 主要内容显示控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(mContext);
		setTgTitleView(mHeadView);
		setTgContentView(buildMainView());

		Bundle b = getIntent().getExtras();
		mSayStr = b.getString("_str");

		if (TextUtils.isEmpty(mSayStr)) {
			showToast(getString(R.string.str_say_is_null));
		}
		initView();
		initTopbar();
		initEvent();

		setData();
	}

	private void setData() {
		// The TextView is the whole content and is not inside a ScrollView, so this movement
		// method lets long text scroll within it.
		mMainText.setMovementMethod(ScrollingMovementMethod.getInstance());
		if (!TextUtils.isEmpty(mSayStr)) {
			// The string is parsed as HTML, so tags render as formatting rather than as literal
			// text.
			mMainText.setText(Html.fromHtml(mSayStr));
		}
	}

	/**
	 * 创建显示简介的控件
	 */
	private View buildMainView() {
		getWindow().setBackgroundDrawableResource(R.color.whiteffffff);
		mMainText = new TextView(mContext);
		mMainText.setTextColor(Color.BLACK);
		mMainText.setTextSize(16);
		mMainText.setPadding(10, 10, 10, 10);
		mMainText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return mMainText;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.openNotifyModel(mApp.haveNewMsg());
		mHeadView.setHeadViewTitleText(getString(R.string.str_attractions_say));
	}

	@Override
	protected void initBottombar() {

	}

}
