/*
 * A one-wheel dialog that lets the user pick one of the two entries in sexArray. The wheel's
 * current item at construction sets the first choice, and every finished scroll updates mSelect.
 * Confirm passes mSelect to the callback set with setCallBack and then dismisses the dialog, while
 * cancel and the gap view only dismiss.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mx.alvolor.R;
import com.mx.alvolor.adapter.MyWheelTextAdapter;
import com.mx.alvolor.port.CommonCallback;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class SexPop extends PopupBox {

    private View mContentView;

    private CommonCallback mCallback;

    private String[] sexArray = {"男", "女"};

    private String mSelect;

    public SexPop(Context context) {
        super(context);
        // The layout is inflated here and kept in mContentView, so findMyViewById can look up
        // views inside it.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_sex, null);
        setContentView(mContentView);
        WheelView wheelView = (WheelView) findMyViewById(R.id.wheelView);
        findMyViewById(R.id.view_gap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findMyViewById(R.id.tv_choose_top_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onSelectResult(mSelect);
                dismiss();
            }
        });
        findMyViewById(R.id.tv_choose_top_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wheelViewSetting(wheelView);
        MyWheelTextAdapter adapter = new MyWheelTextAdapter(mContext);
        wheelView.setViewAdapter(adapter);
        adapter.setData(sexArray);
        // mSelect is set before any scroll, so confirming without touching the wheel still reports
        // the item at the starting position.
        mSelect = sexArray[wheelView.getCurrentItem()];
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (sexArray.length > 0) {
                    mSelect = sexArray[wheel.getCurrentItem()];
                }
            }
        });
    }

    public void setCallBack(CommonCallback callBack) {
        this.mCallback = callBack;
    }

    /**
     * Only mContentView is searched, which the constructor sets before any lookup.
     */
    public View findMyViewById(int id) {
        return mContentView.findViewById(id);
    }


}
