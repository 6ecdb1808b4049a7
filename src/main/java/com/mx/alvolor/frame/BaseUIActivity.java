/*
 * Builds a fixed screen skeleton in onCreate: a RelativeLayout with a title strip pinned to the
 * top, a bottom strip pinned to the bottom and a content area stretched between them, which
 * becomes the activity's content view. Subclasses fill these containers later through the setTg*
 * methods, which either inflate a layout id or take a ready view and put it into the matching
 * container. An optional mask container can be laid over the content area on demand. Every setter
 * uses containers created in onCreate, so none may run before super.onCreate.
 */
package com.mx.alvolor.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class BaseUIActivity extends BaseActivity {
	
	protected LinearLayout mBottomMenuLayout;// 底部菜单栏
	protected LinearLayout mTitleLayout;// 顶部栏
	protected LinearLayout mContentLayout;// 内容栏
	protected LinearLayout mContentMask;// 遮罩栏
	protected RelativeLayout mMainLayout;// 主布局
	/**
	 * The ids exist so the RelativeLayout BELOW/ABOVE rules can point at the title and bottom
	 * strips; they only need to differ from each other inside this layout.
	 */
	private static final int ID_TITLE = 1;

	private static final int ID_CONTENT = 2;

	private static final int ID_BOTTOM = 3;
	
	private static final int ID_CONTENT_MASK = 4;
	
	private LayoutInflater mInflater;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// The inflater is kept for inflaterView, which every resource-id setter goes through.
		mInflater=LayoutInflater.from(this);
		mMainLayout=new RelativeLayout(this);
		mTitleLayout=new LinearLayout(this);
		mContentLayout=new LinearLayout(this);
		mBottomMenuLayout=new LinearLayout(this);
		mContentMask=new LinearLayout(this);
		// 设置layout ID
		mTitleLayout.setId(ID_TITLE);
		mContentLayout.setId(ID_CONTENT);
		mBottomMenuLayout.setId(ID_BOTTOM);
		mContentMask.setId(ID_CONTENT_MASK);
		
		
		// 设置顶部栏显示
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mMainLayout.addView(mTitleLayout, titleParams);
		
		// 添加内容栏参数
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT alone would cover the whole screen; the BELOW and ABOVE rules shrink the
		// content area to the gap between the two strips. ABOVE names the bottom strip before it
		// is added, which works because RelativeLayout resolves sibling ids at layout time.
		contentParams.addRule(RelativeLayout.BELOW, mTitleLayout.getId());
		contentParams.addRule(RelativeLayout.ABOVE, mBottomMenuLayout.getId());
		mMainLayout.addView(mContentLayout, contentParams);
		// 底部栏参数
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mMainLayout.addView(mBottomMenuLayout, bottomParams);
		// The hand-built root replaces any layout a subclass might set, so subclasses should
		// supply content through the setTg* methods.
		setContentView(mMainLayout, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		
	}
	/**
	 * 添加遮罩层内容
	 */
	public void setTgContentMaskView(int resId){
		// Negative ids are ignored; any non-negative id is inflated.
		if(resId>=0){
			setTgContentMaskView(inflaterView(resId));
		}
	}
	public void setTgContentMaskView(View view){
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.BELOW, mTitleLayout.getId());
		contentParams.addRule(RelativeLayout.ABOVE, mBottomMenuLayout.getId());
		// Added after the content area, the mask draws on top of it within the same bounds between
		// the strips.
		mMainLayout.addView(mContentMask, contentParams);
		mContentMask.addView(view, new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	public void setTgContentView(int resId){
		if(resId>=0){
			setTgContentView(inflaterView(resId));
		}
	}
	/**
	 * Replaces whatever content was there before, so each call shows exactly one content view.
	 */
	public void setTgContentView(View view){
		mContentLayout.removeAllViews();
		mContentLayout.addView(view,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void setTgTitleView(int resId){
		if(resId>=0){
			View titleView = inflaterView(resId);
			setTgTitleView(titleView);
		}
	}
	
	public void setTgTitleView(View titleView) {
		// A null view leaves the current title untouched.
		if(titleView!=null){
			mTitleLayout.removeAllViews();
			mTitleLayout.addView(titleView,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	public void setTgBottomView(View view){
		// As with the title, a null view keeps the existing bottom bar.
		if(view!=null){
			mBottomMenuLayout.removeAllViews();
			mBottomMenuLayout.addView(view,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	public View inflaterView(int resId){
		// With a null root, the layout params in the inflated XML root are not applied; each
		// setter supplies its own LinearLayout params instead.
		return mInflater.inflate(resId, null);
	}
	public View getMainLayout(){
		return mMainLayout;
	}
	/**
	 * Nothing in this class calls these hooks; subclasses decide when they run.
	 */
	protected abstract void initView();

	protected abstract void initTopbar();

	protected abstract void initBottombar();
	
	protected abstract void initEvent();
}
