/*
 * Shows a static about screen: onCreate installs a header as the title bar, inflates the about
 * layout, then gives the header a concise style, the about title and the application's new-message
 * indicator.
 */
package com.mx.alvolor;

import android.os.Bundle;

import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

/**
 * 关于我们页面
 * 
 */
public class AboutAppActivity extends BaseUIActivity {
	private BaseHeadView mHeadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_about_app);
		initView();
		initTopbar();
		initEvent();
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
		mHeadView.setHeadViewTitleText(getString(R.string.str_about_app));
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
	}

	@Override
	protected void initBottombar() {

	}


}
