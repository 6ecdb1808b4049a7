/*
 * Builds a header bar by inflating one layout into this LinearLayout and keeping references to its
 * title, back icon, more icon, right-hand text and the left and right click areas. A caller picks
 * a preset with initStyle, which first hides the inner controls and then shows a subset and
 * attaches default click handlers; each setter afterwards makes its target visible before changing
 * it. openNotifyModel picks the more icon from a new-message flag and wires the right area either
 * to a caller callback or to a corner popup, created on first use, whose message entry opens the
 * message screen.
 */
package com.mx.alvolor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.mx.alvolor.HomeTabActivity;
import com.mx.alvolor.R;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.port.TopRightCornerMenuCallback;
import com.mx.alvolor.port.ViewRootControl;

public class BaseHeadView extends LinearLayout implements ViewRootControl {

    private LinearLayout mMainHeadView;
    private TextView mTitle;

    private ImageView mBackImage;
    private ImageView mMoreImage;
    private TextView mRightText;
    private LinearLayout mRightLayout;
    private LinearLayout mLeftLayout;

    /**
     * Codes passed to defaultListener to choose which click behaviour to install.
     */
    private final static int LISTENER_FINISH = 1;
    private final static int LISTENER_MORE = 2;
    /**
     * Created on the first click that has no caller callback, then reused for later clicks.
     */
    private TopRightCornerPop cornerPop;

    public BaseHeadView(Context context) {
        this(context,null);
    }

    public BaseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root's XML layout params are not applied; addView
        // below sets full width and the height from the y147 dimension instead.
        mMainHeadView = (LinearLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.layout_headview,null);
        // myFindViewById searches mMainHeadView, so these lookups only work after the inflation
        // above.
        mTitle = (TextView) myFindViewById(R.id.id_title_headView);
        mRightText = (TextView) myFindViewById(R.id.tv_right_text);
        mBackImage = (ImageView) myFindViewById(R.id.id_likeBack_headView);
        mMoreImage = (ImageView) myFindViewById(R.id.iv_more_headview);
        mRightLayout = (LinearLayout) myFindViewById(R.id.ll_right_layout);
        mLeftLayout = (LinearLayout) myFindViewById(R.id.ll_left_layout);
        int height = ResourceUtils.getDimen(R.dimen.y147);
        addView(mMainHeadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,height));
    }

    /**
     * Visibility is reset by hideTotalControl on each call, but click listeners are not cleared:
     * switching from NORMAL to ONLY_TITLE leaves the finish listener on mLeftLayout.
     */
    public void initStyle(HeadStyle model) {
        this.hideTotalControl();
        switch (model) {
            case NORMAL:
                normalModel();
                break;
            case CONCISE:
                conciseModel();
                break;
            case ONLY_TITLE:
                onlyTitleModel();
                break;
            case SUMMARIZE:
                summarizeModel();
                break;
            case SHOULD_USE:
                shouldUseModel();
                break;
            case HEADVIEW_STYLE:
                homeModel();
                break;
        }
    }

    /**
     * Home preset has no back icon; only the title and more icon are shown, and the right area
     * gets the do-nothing placeholder listener.
     */
    private void homeModel() {
        mTitle.setVisibility(VISIBLE);
        mMoreImage.setVisibility(VISIBLE);
        defaultListener(mRightLayout, LISTENER_MORE);
    }

    private void shouldUseModel() {
        mBackImage.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        mRightText.setVisibility(VISIBLE);
        defaultListener(mLeftLayout, LISTENER_FINISH);
        defaultListener(mRightLayout, LISTENER_MORE);
    }

    /**
     * Sets no listeners, so whatever an earlier preset or setter attached to either area stays
     * active.
     */
    private void summarizeModel() {
        mTitle.setVisibility(VISIBLE);
        mRightText.setVisibility(VISIBLE);
    }

    private void onlyTitleModel() {
        mTitle.setVisibility(VISIBLE);
    }

    public void setMainHeadViewBackgroud(String color) {
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse.
        mMainHeadView.setBackgroundColor(Color.parseColor(color));
    }

    private void conciseModel() {
        mBackImage.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        defaultListener(mLeftLayout, LISTENER_FINISH);
    }

    private void normalModel() {
        mBackImage.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        mMoreImage.setVisibility(VISIBLE);
        defaultListener(mLeftLayout, LISTENER_FINISH);
        defaultListener(mRightLayout, LISTENER_MORE);
    }


    @SuppressWarnings("all")
    public void hideTotalControl() {
        LinearLayout ll = null;
        try {
            // The first child is mMainHeadView, the only view added in initView; if the cast fails
            // the method returns without hiding anything.
            ll = (LinearLayout) getChildAt(0);
        } catch (Exception e) {
            return;
        }
        int count = ll.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = ll.getChildAt(i);
            // Only one level is walked: a LinearLayout child keeps its own visibility while its
            // direct children are set GONE, and deeper descendants are untouched.
            if (child instanceof LinearLayout) {
                int llCount = ((LinearLayout) child).getChildCount();
                for (int x = 0; x < llCount; x++) {
                    View viewChild = ((LinearLayout) child).getChildAt(x);
                    viewChild.setVisibility(View.GONE);
                }
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    public void openNotifyModel(boolean isNewMsg) {
        openNotifyModel(isNewMsg,null);
    }

    /**
     * With a null process the right area falls back to the corner popup.
     */
    public void openNotifyModel(boolean isNewMsg, final OnProcessInterface process){
        checkOutVisibility(mMoreImage);
        if (isNewMsg) {
            mMoreImage.setImageResource(R.drawable.selector_more_new_msg);
        }else {
            mMoreImage.setImageResource(R.drawable.selector_more);
        }
        setHeadViewMoreListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This also runs mMoreImage's own click handling, which is separate from this
                // listener sitting on mRightLayout.
                mMoreImage.performClick();
                if (process!=null) {
                    process.onMeProcess(mMoreImage);
                }else {
                    if (cornerPop == null) {
                        cornerPop = new TopRightCornerPop(getContext(), new TopRightCornerMenuCallback() {
                            @Override
                            public void onMessageClick() {
                                BaseActivity act = (BaseActivity) getContext();
                                jumpMsgPager(act);
                                cornerPop.dismiss();
                            }
                        });
                    }
                    // Guards against calling showAsDropDown again while the popup is already open.
                    if (!cornerPop.isShowing()) {
                        cornerPop.showAsDropDown(v);
                    }
                }
            }
        });
    }

    /**
     * Inside HomeTabActivity it highlights bottom bar index 2 and swaps the message view into
     * fl_home_container; from any other activity it starts HomeTabActivity and sets a
     * data-container flag asking it to open the message fragment. Any exception is swallowed,
     * leaving the navigation undone.
     */
    public void jumpMsgPager(BaseActivity act){
        try {
            if ( act instanceof HomeTabActivity) {
                HomeTabActivity homeTabActivity = (HomeTabActivity) act;
                homeTabActivity.bottomBars[2].changeStyle(true);
                homeTabActivity.resetBottomBarBackground(homeTabActivity.bottomBars[2]);
                act.switchContent(act.getDisplayContext(),homeTabActivity.getMsgView(), R.id.fl_home_container);
            } else {
                act.startActivity(HomeTabActivity.class);
                TgApplication.getInstance(act).getDataContainer().setmJumpMsgFrag(true);
            }
        }catch (Exception e){

        }
    }

    /**
     * Receives mMoreImage when the right area is clicked, replacing the default popup behaviour.
     */
    public interface OnProcessInterface{
        public void onMeProcess(View view);
    }

    public void checkOutVisibility(View v){
        // Only changes visibility when the view is not already VISIBLE.
        if (v.getVisibility()!=VISIBLE){
            v.setVisibility(VISIBLE);
        }
    }

    //-----------------------------------------------------------------------

    public void setHeadViewTitleColor(String s) {
        checkOutVisibility(mTitle);
        mTitle.setTextColor(Color.parseColor(s));
    }

    public void setHeadViewTitleSize(float s) {
        checkOutVisibility(mTitle);
        mTitle.setTextSize(s);
    }

    public void setHeadViewTitleText(CharSequence charSequence) {
        checkOutVisibility(mTitle);
        mTitle.setText(charSequence);
    }

    public void setHeadViewBackIcon(int id) {
        checkOutVisibility(mBackImage);
        mBackImage.setImageResource(id);
    }

    /**
     * The listener goes on the whole mLeftLayout area, while visibility is forced only on the back
     * icon.
     */
    public void setHeadViewBackListener(OnClickListener onClickListener){
        checkOutVisibility(mBackImage);
        mLeftLayout.setOnClickListener(null);
        mLeftLayout.setOnClickListener(onClickListener);
    }

    /**
     * Unlike the other setters, this leaves the more icon's visibility unchanged.
     */
    public void setHeadViewMoreListener(OnClickListener onClickListener){
        mRightLayout.setOnClickListener(null);
        mRightLayout.setOnClickListener(onClickListener);
    }

    /**
     * The string resource id is resolved to text and handed to the String overload.
     */
    public void setHeadViewRightTextViewContent(int id) {
        setHeadViewRightTextViewContent(ResourceUtils.getString(id));
    }

    public void setHeadViewRightTextViewContent(String s) {
        checkOutVisibility(mRightText);
        mRightText.setText(s);
    }

    public void setHeadViewRightTextViewTextSize(float f) {
        checkOutVisibility(mRightText);
        mRightText.setTextSize(f);
    }

    /**
     * The argument is a colour resource id resolved through ResourceUtils, not an ARGB colour
     * value.
     */
    public void setHeadViewRightTextViewTextColor(int i) {
        checkOutVisibility(mRightText);
        mRightText.setTextColor(ResourceUtils.getColor(i));
    }

    public void setHeadViewMoreIcon(int id){
        checkOutVisibility(mMoreImage);
        mMoreImage.setImageResource(id);
    }

    /**
     * These getters expose the inner views so callers can change them beyond what the setters
     * offer.
     */
    public View getHeadViewMore(){
        return mMoreImage;
    }

    public View getHeadViewRightTextView(){
        return mRightText;
    }

    public View getHeadViewRightLayout(){
        return mRightLayout;
    }

    //-----------------------------------------------------------------------


    public void defaultListener(View view, int currentDefaultListener) {
        // Unknown codes install nothing and leave the view's current listener in place.
        if (currentDefaultListener == LISTENER_FINISH) {
            view.setOnClickListener(null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Finishes the activity hosting the clicked view; if the context is not an
                        // Activity the cast exception is caught and the click does nothing.
                        Activity ac = (Activity) v.getContext();
                        ac.finish();
                    }catch (Exception e){

                    }
                }
            });
        } else if (currentDefaultListener == LISTENER_MORE) {
            // Replaces any earlier right-area listener with one that does nothing; openNotifyModel
            // or setHeadViewMoreListener can install a working one later.
            view.setOnClickListener(null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    @Override
    public View myFindViewById(int resId) {
        return mMainHeadView.findViewById(resId);
    }

    @Override
    public void setContent(int resId) {
        // do nothing
    }

    @Override
    public void setContent(View contentView) {
        // do nothing
    }

    /**
     * Preset names handled by initStyle; HEADVIEW_STYLE selects the home preset.
     */
    public enum HeadStyle {
        NORMAL,
        CONCISE,
        ONLY_TITLE,
        SUMMARIZE,
        SHOULD_USE,
        HEADVIEW_STYLE
    }

}
