/*
 * Wraps a PopupWindow that shows the title menu layout, x400 wide and as tall as its content, and
 * forwards taps on its add-friend row to a PopButtonClickListener. The constructor builds the
 * window and then wires the click handler, so creatPop must run before initEvent. showPop drops
 * the menu just below a given anchor view.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.exploit.common.util.DimenUtils;
import com.exploit.common.util.ResourceUtils;
import com.mx.alvolor.R;

public class TitlePopupWindow implements View.OnClickListener {

    private Context mContext;
    private PopupWindow mPopWindow;
    private PopButtonClickListener mListener;

	private LinearLayout mAddFriendLL ;

    public void setListner(PopButtonClickListener listener) {
        this.mListener = listener;
    }

    public TitlePopupWindow(Context context) {
        this.mContext = context;
        creatPop();
        initEvent();
    }

    private void creatPop() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_title_pop, null);
        mAddFriendLL = (LinearLayout) v.findViewById(R.id.add_friend_ll);
        mPopWindow = new PopupWindow(v, ResourceUtils.getDimen(R.dimen.x400), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setFocusable(true); //设置pop使之可点击
        mPopWindow.setOutsideTouchable(true);  //设置pop外可点击
        // A background drawable is set so that outside touches and the back key can dismiss the
        // PopupWindow.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initEvent() {
        mAddFriendLL.setOnClickListener(this);
    }

    public void showPop(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The menu is placed 10 dp below the anchor, converted to pixels for the device density.
        mPopWindow.showAsDropDown(v, 0, DimenUtils.dip2px(mContext, 10));
        mPopWindow.update();
    }

    public interface PopButtonClickListener {
		void onAddFriendListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
		case R.id.add_friend_ll:
			// With no listener set, the tap does nothing.
			if (mListener != null) {
				mListener.onAddFriendListener();
			}
			break;
		default:
			break;
		}
    }

}
