/*
 * Displays one of two bundled agreement texts, rendered as HTML, with a matching title, chosen by
 * the _entrance extra. initJudge reads the extra before initView and initTopbar, which both branch
 * on it: 2198 and 2199 select the texts. Any other value leaves an empty title and the text view
 * unchanged.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.StringUtil;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

public class UserAgressmentActivity extends BaseUIActivity {
	private BaseHeadView mHeadView;
	private int mCurrentEntrance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView=new BaseHeadView(mContext);
		initJudge();
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_user_agressment);
		initView();
		initTopbar();
		initEvent();
	}
	
	private void initJudge() {
		// Starting this activity without extras throws here. A bundle lacking the key gives 0,
		// which matches neither branch.
		mCurrentEntrance = getIntent().getExtras().getInt("_entrance");
	}

	@Override
	protected void initView() {
		TextView text=(TextView)findViewById(R.id.tv_text);
		String textStr = "";
		if (mCurrentEntrance==2198) {
			textStr = ResourceUtils.getFromAssets("html/user_agreement/regist_agreement.txt");
		}else if (mCurrentEntrance==2199) {
			textStr = ResourceUtils.getFromAssets("html/user_agreement/translate_agreement.txt");
		}
		// Empty text leaves whatever the layout already shows in the view.
		if (StringUtil.isNotEmpty(textStr)) {
			text.setText(Html.fromHtml(textStr));
		}
	}

	@Override
	protected void initEvent() {
		
		
	}

	@Override
	protected void initTopbar() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		String title="";
		if (mCurrentEntrance==2198) {
			title = getString(R.string.str_user_agreement);
		}else if (mCurrentEntrance==2199) {
			title = getString(R.string.str_translate_agreement);
		}
        mHeadView.setHeadViewTitleText(title);
	}

	@Override
	protected void initBottombar() {
		
	}

}
