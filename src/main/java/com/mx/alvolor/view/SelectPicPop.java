/*
 * Builds a pop-up from dialog_select_pic and routes its clicks. The constructor inflates the
 * layout, sets it as content and makes this object the click listener for four views. onClick
 * dismisses first, then calls the single callback for the take-picture or get-picture view.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mx.alvolor.R;

/**
 * 选择图片的底部弹框：拍照 / 从相册选择 / 取消
 */
public class SelectPicPop extends PopupBox implements View.OnClickListener {

	public interface OnSelectPicPopCallback {
		/** 拍照 */
		void onTakePic();

		/** 从相册选择 */
		void onGetPic();
	}

	private View mContentView;

	private View mTakePicItem;

	private View mGetPicItem;

	private OnSelectPicPopCallback mCallback;

	public SelectPicPop(Context context) {
		super(context);
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_pic, null);
		setContentView(mContentView);
		mTakePicItem = mContentView.findViewById(R.id.tv_take_pic);
		mGetPicItem = mContentView.findViewById(R.id.tv_get_pic);
		mTakePicItem.setOnClickListener(this);
		mGetPicItem.setOnClickListener(this);
		mContentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		mContentView.findViewById(R.id.view_gap).setOnClickListener(this);
	}

	public void setOnSelectPicPopCallback(OnSelectPicPopCallback callback) {
		mCallback = callback;
	}

	/**
	 * “拍照”这一项
	 */
	public View getTaskItem() {
		return mTakePicItem;
	}

	/**
	 * “从相册选择”这一项（TextView）
	 */
	public View getGetPicItem() {
		return mGetPicItem;
	}

	/**
	 * 先关闭弹框再回调；取消和空白处只关闭
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		if (mCallback == null) {
			return;
		}
		// Views are compared by identity with the two stored items, so only those two reach the
		// callback.
		if (v == mTakePicItem) {
			mCallback.onTakePic();
		} else if (v == mGetPicItem) {
			mCallback.onGetPic();
		}
	}
}
