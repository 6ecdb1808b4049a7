/*
 * Three-page intro pager shown before login. onCreate inflates the three guide layouts, gives each
 * a background image from a set chosen by the app's language version, and attaches them to a
 * JazzyViewPager with the Tablet transition. The login and register buttons live on the third
 * page; each opens its screen and finishes this one. The options menu can toggle fading or switch
 * the transition effect by item title.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.tools.TranslateTools;
import com.mx.alvolor.view.JazzyViewPager;
import com.mx.alvolor.view.OutlineContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本引导页面
 * 
 * */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Pages in display order, filled once by init and shared with the adapter, which indexes the
	 * list by pager position.
	 */
	private List<View> mViews;
	private JazzyViewPager mJazzy;

	/** 登录按钮 */
	private Button mLoginBtn;

	/** 注册按钮 */
	private Button mRegsiterBtn;

	/** 引导页背景图片 */
	private int[] mBgImageIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mViews = new ArrayList<View>();
		init();
		setupJazziness(JazzyViewPager.TransitionEffect.Tablet);

	}

	/**
	 * init pager
	 */
	private void init() {
		View view1 = LayoutInflater.from(this).inflate(R.layout.guide_layout1,
				null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.guide_layout2,
				null);
		View view3 = LayoutInflater.from(this).inflate(R.layout.guide_layout3,
				null);

		// The language version is compared with entries 0, 1 and 2 of
		// TranslateTools.mServerLangVersion, and each match selects one of the three image sets in
		// that order.
		String langVersion = TranslateTools.getAppLangVersion(mContext);
		if (langVersion.equals(TranslateTools.mServerLangVersion[0])) {
			mBgImageIds = new int[] { R.drawable.bg_guide_1,
					R.drawable.bg_guide_2, R.drawable.bg_guide_3 };
		} else if (langVersion.equals(TranslateTools.mServerLangVersion[1])) {
			mBgImageIds = new int[] { R.drawable.bg_guide_en_1,
					R.drawable.bg_guide_en_2, R.drawable.bg_guide_en_3 };
		} else if (langVersion.equals(TranslateTools.mServerLangVersion[2])) {
			mBgImageIds = new int[] { R.drawable.bg_guide_ja_1,
					R.drawable.bg_guide_ja_2, R.drawable.bg_guide_ja_3 };
		}

		// Each page takes the image at its own index, so every set must hold three ids.
		view1.setBackgroundResource(mBgImageIds[0]);
		view2.setBackgroundResource(mBgImageIds[1]);
		view3.setBackgroundResource(mBgImageIds[2]);
		// The buttons are looked up in the third page's layout only.
		mLoginBtn = (Button) view3.findViewById(R.id.login_btn);
		mRegsiterBtn = (Button) view3.findViewById(R.id.register_btn);

		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);

		mLoginBtn.setOnClickListener(this);
		mRegsiterBtn.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The title "Toggle Fade" flips fading. Any other title goes to TransitionEffect.valueOf,
		// so it must equal an enum constant name exactly or valueOf throws
		// IllegalArgumentException.
		if (item.getTitle().toString().equals("Toggle Fade")) {
			mJazzy.setFadeEnabled(!mJazzy.getFadeEnabled());
		} else {
			JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect
					.valueOf(item.getTitle().toString());
			setupJazziness(effect);
		}
		return true;
	}

	/**
	 * init jazzy pager
	 */

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		// Each call looks up the pager again and installs a fresh adapter over the same page list,
		// so a menu switch resets the adapter as well as the effect.
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		mJazzy.setAdapter(new MainAdapter(mViews));
		// ViewPager takes the margin in pixels.
		mJazzy.setPageMargin(60);
		// The listener only logs page events.
		mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				Log.i("guide", "onPageSelected=====" + arg0);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.i("guide", "onPageScrolled=====" + arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.i("guide", "onPageScrollStateChanged=====" + arg0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			startActivity(LoginActivity.class);
			finish();
			break;
		case R.id.register_btn:
			startActivity(RegisterActivity.class);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * adapter
	 */
	private class MainAdapter extends PagerAdapter {
		public List<View> mViews;

		public MainAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View v = mViews.get(position);
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The view is registered under its position so destroyItem can get it back through
			// findViewFromObject with the same position.
			mJazzy.setObjectForPosition(v, position);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// The pager may wrap a page in an OutlineContainer; in that case the page object is
			// the container's first child, so the comparison looks one level down.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}
	}
}
