/*
 * Discovery tab with a title-only header showing the new-message marker and three tappable rows.
 * The scan row opens the QR capture screen and waits for its result under request code 2102. The
 * other two rows open the imprinting list and the travel screen. Every result that comes back is
 * handed to BusinessProcess.onQrCodePrcess together with its request and result codes.
 */
package com.mx.alvolor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.alvolor.ImprintingListActivity;
import com.mx.alvolor.R;
import com.mx.alvolor.TravelActivity;
import com.mx.alvolor.frame.BaseSupportFragment;
import com.mx.alvolor.moudle.BusinessProcess;
import com.mx.alvolor.view.BaseHeadView;
import com.zxing.activity.CaptureActivity;

/**
 * @describe 发现的fragment
 */
public class HomeFindFrag extends BaseSupportFragment implements View.OnClickListener {
    private BaseHeadView mHeadView;
    private RelativeLayout mCouldTravelRl;

    @Override
    public View getContentView() {
        return inflater(R.layout.fragment_home_find);
    }

    @Override
    public void initView() {
        mHeadView = (BaseHeadView) findMyViewById(R.id.headView);
        mCouldTravelRl = (RelativeLayout) findMyViewById(R.id.could_travel_rl);
    }

    @Override
    public void initEvent() {
        // initView must run before this, because mCouldTravelRl is set there. The other two rows
        // are looked up on the spot, since no field keeps them.
        findMyViewById(R.id.rl_swip).setOnClickListener(this);
        findMyViewById(R.id.rl_imprinting_layout).setOnClickListener(this);
        mCouldTravelRl.setOnClickListener(this);
    }

    @Override
    public void initTopView() {
        mHeadView.initStyle(BaseHeadView.HeadStyle.ONLY_TITLE);
        mHeadView.setHeadViewTitleText(getString(R.string.str_find));
        // The red-dot state is read only once, when the header is set up.
        mHeadView.openNotifyModel(mApp.haveNewMsg());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_swip:
            Intent it = new Intent(mContext, CaptureActivity.class);
            startActivityForResult(it, 2102);
            break;
        case R.id.rl_imprinting_layout:
            startActivity(ImprintingListActivity.class);
            break;
        case R.id.could_travel_rl:
            startActivity(TravelActivity.class);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are not filtered by request code here. The request and result codes are passed
        // on unchanged for onQrCodePrcess to examine.
        BusinessProcess.getInstance().onQrCodePrcess(requestCode, resultCode, data, mContext);
    }
}
