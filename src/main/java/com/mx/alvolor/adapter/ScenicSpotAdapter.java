/*
 * Shows BaseBean items in one of two modes chosen by setType. TYPE_NORMAL treats each item as a
 * JQBean and shows its name, main image and comment count. Any other type treats each item as a
 * ScenicSpotsListResponseBean.ScenicSpotsBean and hides the participant and comment views. Tapping
 * a row opens ScenicSpotsListActivity with the JQBean in normal mode, and otherwise
 * ScenicSpotDetailActivity with a string id. The type must match the data, because each branch
 * casts every item to its own bean class.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.ScenicSpotDetailActivity;
import com.mx.alvolor.ScenicSpotsListActivity;
import com.mx.alvolor.bean.BaseBean;
import com.mx.alvolor.bean.JQBean;
import com.mx.alvolor.bean.ScenicSpotsListResponseBean;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ScenicSpotAdapter extends BaseAdapter<BaseBean> {
    public static final int TYPE_NORMAL = 1;
    /**
     * This equals 2. convert and the click handler treat any value other than TYPE_NORMAL the same
     * way.
     */
    public static final int TYPE_SENCOND_USE = TYPE_NORMAL + 1;
    private int type = TYPE_NORMAL;
    /**
     * These two fields hold the bean last bound in convert. They are overwritten for every row,
     * and the click handler does not read them.
     */
    private JQBean jqBean = null;
    private ScenicSpotsListResponseBean.ScenicSpotsBean scenicSpotsBean = null;
    private String jqAddress;
    private DisplayImageOptions mOptions;

    public void setType(int type) {
        this.type = type;
    }

    public ScenicSpotAdapter(Context con, List<BaseBean> data) {
        super(con, data, R.layout.item_secnic_spot);
        mOptions = ImageLoaderProcess.getInstance(mCon).getDisplayImageOptions();

    }

    @Override
    public void convert(ViewHolder viewHolder, BaseBean t, final int position, View convertView) {
        LinearLayout mClickLlt = (LinearLayout) viewHolder.getIdByView(R.id.ll_click_layout);
        LinearLayout joinPeopleNumberLlt = (LinearLayout) viewHolder.getIdByView(R.id.ll_2);
        ImageView mIv = (ImageView) viewHolder.getIdByView(R.id.imageview);
        TextView mName = (TextView) viewHolder.getIdByView(R.id.tv_name);
        ImageView mVaComments = (ImageView) viewHolder.getIdByView(R.id.icon_commones);
        TextView mJoinPeopleNumberTv = (TextView) viewHolder.getIdByView(R.id.tv_join_people_number);
        TextView mVaCommentsNumberTv = (TextView) viewHolder.getIdByView(R.id.tv_commones_number);
        if (type == TYPE_NORMAL) {
            jqBean = (JQBean) t;
            // The comment count is built as the number followed by the R.string.str_tiao text; for
            // example, 12 gives "12" plus that suffix.
            mVaCommentsNumberTv.setText(new StringBuilder(jqBean.getVa_commentnum() + "")
                    .append(ResourceUtils.getString(R.string.str_tiao)).toString());
            mName.setText(jqBean.getVa_name());
            ImageLoader.getInstance().displayImage(jqBean.getVa_mainimage(), mIv, mOptions);
            L.d("url:" + jqBean.getVa_mainimage());
        } else {
            // The spot mode shows no participant or comment figures, so these three views are
            // hidden.
            joinPeopleNumberLlt.setVisibility(View.GONE);
            mVaComments.setVisibility(View.GONE);
            mVaCommentsNumberTv.setVisibility(View.GONE);
            scenicSpotsBean = (ScenicSpotsListResponseBean.ScenicSpotsBean) t;
            mName.setText(scenicSpotsBean.getVs_name());
            ImageLoader.getInstance().displayImage(scenicSpotsBean.getVs_mainimage(), mIv, mOptions
            );
        }
        mClickLlt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type is read when the tap happens, not when the row was bound. The item is
                // also fetched again from mDatas at the position captured during binding.
                if (type == TYPE_NORMAL) {
                    Bundle b = new Bundle();
                    Intent it = new Intent(mCon, ScenicSpotsListActivity.class);
                    b.putSerializable("_bean", (JQBean) mDatas.get(position));
                    it.putExtras(b);
                    mCon.startActivity(it);
                } else {
                    ScenicSpotsListResponseBean.ScenicSpotsBean scenicSpotsBean = (ScenicSpotsListResponseBean.ScenicSpotsBean) mDatas.get(position);
                    Bundle b = new Bundle();
                    Intent it = new Intent(mCon, ScenicSpotDetailActivity.class);
                    // The extra named "_id" carries the value of getVs_lang_flag().
                    b.putString("_id", scenicSpotsBean.getVs_lang_flag());
                    it.putExtras(b);
                    mCon.startActivity(it);

                }

            }
        });
    }
}
