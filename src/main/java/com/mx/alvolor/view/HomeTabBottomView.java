/*
 * A LinearLayout that loads the bottom home tab layout when it is built and lets callers swap that
 * content through the ViewRootControl methods. Every view added goes through myAddView, whether it
 * is the first one or a replacement, so each gets match-parent width and the height of the y161
 * dimension resource.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.exploit.common.util.ResourceUtils;
import com.mx.alvolor.R;
import com.mx.alvolor.port.ViewRootControl;

public class HomeTabBottomView extends LinearLayout implements ViewRootControl {

    private Context mContext;
    private LayoutInflater mInflater;


    public HomeTabBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTabBottomView(Context context) {
        this(context, null);
    }


    private void initView() {
        mContext = getContext();
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
            // The layout is inflated with a null parent, so its own root layout params are dropped
            // and myAddView supplies them.
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_home_tab, null);
            myAddView(rootView);
        }
    }

    @Override
    public void setContent(int resId) {
        if (mInflater != null) {
            setContent(mInflater.inflate(resId, null));
        }
    }

    @Override
    public void setContent(View contentView) {
        // All children are cleared first, so the new content replaces the old view instead of
        // stacking below it.
        this.removeAllViews();
        myAddView(contentView);
    }

    public void myAddView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimen(R.dimen.y161));
        addView(view, params);
    }

    @Override
    public View myFindViewById(int id) {
        return findViewById(id);
    }

}
