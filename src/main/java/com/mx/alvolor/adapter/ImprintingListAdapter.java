/*
 * Binds each entry of a list of posts to one row: post time, author name, address, text with an
 * expand/collapse toggle, praise count, avatar, a photo grid and a list of comments. Tapping the
 * address opens ScenicSpotDetailActivity, and tapping a photo opens PhotoBrowseActivity with the
 * PicBrowseBean that PhotoBrowseAdapter stored on the tapped image. The delete button is shown
 * only on the current user's own posts. A delete tap is handed to the DeleteListener registered
 * through setDeleteListener; the adapter does not remove the item itself. Rows are reused, so
 * every bind sets visibility and text again instead of relying on the row's previous state.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.common.util.ResourceUtils;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.PhotoBrowseActivity;
import com.mx.alvolor.R;
import com.mx.alvolor.ScenicSpotDetailActivity;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.ImprintingResponseBean;
import com.mx.alvolor.bean.PicBrowseBean;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.RoundImageView;
import com.mx.alvolor.view.SupportScrollConflictGridView;
import com.mx.alvolor.view.SupportScrollConflictListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImprintingListAdapter extends BaseAdapter<ImprintingResponseBean.Data> implements Constant, View.OnClickListener {

    private DisplayImageOptions displayImageOptions;
    /**
     * The current user's imkey, compared with each post's imkey to decide whether the delete
     * button shows.
     */
    private String mUserImkey;
    /**
     * Set through setDeleteListener and called from each row's delete button with that row's post.
     */
    private DeleteListener mDeleteListener;

    public ImprintingListAdapter(Context con, List<ImprintingResponseBean.Data> data, String userImkey) {
        super(con, data, R.layout.item_imprinting_list);
        this.mUserImkey = userImkey;
        // One set of display options is fetched here and reused for every avatar load.
        displayImageOptions = ImageLoaderProcess.getInstance(mCon).getDisplayImageOptions();
    }

    @Override
    public void setData(List<ImprintingResponseBean.Data> data) {
        // The base class replaces the list first, and the notify call then makes the list view
        // rebind its rows.
        super.setData(data);
        notifyDataSetChanged();
    };

    @Override
    public void convert(ViewHolder viewHolder, final ImprintingResponseBean.Data t, int position, View convertView) {
        LinearLayout commonLayout = (LinearLayout) viewHolder.getIdByView(R.id.item_ll_common_layout);
        SupportScrollConflictListView commList = (SupportScrollConflictListView) viewHolder.getIdByView(R.id.item_lv_common);
        TextView totalCommon = (TextView) viewHolder.getIdByView(R.id.item_look_total_common);
        ImageView iVgoToCommon = (ImageView) viewHolder.getIdByView(R.id.item_go_to_common);
        RoundImageView headRiv = (RoundImageView) viewHolder.getIdByView(R.id.item_headPic);
        TextView nickNameTv = (TextView) viewHolder.getIdByView(R.id.nick_name_tv);
        TextView timeTv = (TextView) viewHolder.getIdByView(R.id.time_tv);
        TextView zanCountTv = (TextView) viewHolder.getIdByView(R.id.zan_count_tv);
        final TextView positionTv = (TextView) viewHolder.getIdByView(R.id.tv_position);
        final TextView contentTv = (TextView) viewHolder.getIdByView(R.id.item_saysay_content);
        TextView deleteTv = (TextView) viewHolder.getIdByView(R.id.delete_tv);
        final TextView expand = (TextView) viewHolder.getIdByView(R.id.tv_expand);

        // getAddtime is passed to DateUtil.getSecondToStrDate, which turns the stored time into
        // display text.
        timeTv.setText(DateUtil.getSecondToStrDate(t.getAddtime()));
        nickNameTv.setText(t.getName());
        positionTv.setText(t.getAddress());
        positionTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String flag = "";
                String viewspotId = t.getViewspot_id();
                Bundle b = new Bundle();
                // A viewspot id of "0" (after trimming) sends entrance 2194 and getVa_lang_flag as
                // "_id". Any other id sends entrance 2195 and getVs_lang_flag.
                if (viewspotId.trim().equals("0")) {
                    b.putInt("_entrance",2194);
                    flag = t.getVa_lang_flag();
                }
                else {
                    b.putInt("_entrance",2195);
                    flag = t.getVs_lang_flag();
                }
                Intent it = new Intent(mCon,ScenicSpotDetailActivity.class);
                b.putString("_id",flag);
                it.putExtras(b);
                mCon.startActivity(it);
            }
        });
        final String markwords = t.getMarkwords();
        // Text longer than 80 characters is cut. For example, 100 characters show the first 81
        // followed by "..." and reveal the toggle. Text of 80 characters or fewer is shown whole
        // and the toggle is hidden.
        if (markwords.length() > 80) {
            final String markC = markwords.substring(0, 81) + "...";
            contentTv.setText(markC);
            expand.setVisibility(View.VISIBLE);
            expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle keeps its state in its own label. When the label reads
                    // str_expand, the full text is shown and the label becomes str_pack_up; any
                    // other label brings back the cut text and restores str_expand.
                    if (expand.getText().toString().equals(ResourceUtils.getString(R.string.str_expand))) {
                        expand.setText(ResourceUtils.getString(R.string.str_pack_up));
                        contentTv.setText(markwords);
                        // The row's height changes with the text, so the layout is measured again.
                        contentTv.requestLayout();
                    } else {
                        expand.setText(ResourceUtils.getString(R.string.str_expand));
                        contentTv.setText(markC);
                        contentTv.requestLayout();
                    }
                }
            });
        } else {
            expand.setVisibility(View.GONE);
            contentTv.setText(markwords);
        }

        zanCountTv.setText(t.getMarkpraise());
        if (t.getHeader() != null)
            ImageLoader.getInstance().displayImage(ProcessTools.checkOutUrl(t.getHeader()), headRiv,
                    displayImageOptions);
        SupportScrollConflictGridView gridView = (SupportScrollConflictGridView) viewHolder
                .getIdByView(R.id.item_photo_set);
        // The grid, the comment block and the total-comment text all start hidden on each bind, so
        // a reused row never keeps another post's layout. In this method only the grid can be
        // shown again.
        gridView.setVisibility(View.GONE);
        commonLayout.setVisibility(View.GONE);
        totalCommon.setVisibility(View.GONE);
        List<String> picData = t.getMarkcontent();
        if (picData != null && !picData.isEmpty()) {
            ValuationUtils.showLayout(gridView);
            // A new photo adapter is built on every bind over this post's picture URLs.
            final PhotoBrowseAdapter adapter = new PhotoBrowseAdapter(mCon, picData);
            gridView.setAdapter(adapter);
            adapter.setOnItemClickCallback(new PhotoBrowseAdapter.OnItemClickCallback() {
                @Override
                public void onItemClick(View v) {
                    // The tag holds the post's full URL list and the tapped index, so the browser
                    // can open at that photo.
                    PicBrowseBean bean = (PicBrowseBean) v.getTag(R.string.tag_urls);
                    Bundle b = new Bundle();
                    b.putSerializable("bean", bean);
                    Intent it = new Intent(mCon, PhotoBrowseActivity.class);
                    it.putExtras(b);
                    mCon.startActivity(it);
                }
            });
        }else{
            ValuationUtils.hideLayout(gridView);
        }
        // 评论
        CommonAdapter commonAdapter = new CommonAdapter(mCon, t.getMarkcomment());
        commList.setAdapter(commonAdapter);

        // 打开评论更多
        iVgoToCommon.setOnClickListener(this);
        
        // The delete button is visible only when the post's imkey equals the current user's imkey.
        if(mUserImkey.equals(t.getImkey())){
            deleteTv.setVisibility(View.VISIBLE);
        }else{
            deleteTv.setVisibility(View.GONE);
        }
        
        deleteTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The tapped post is passed to the listener, which decides how to delete it and
                // refresh the list.
                mDeleteListener.onDeleteListener(t);
            }
        });
    }
    

    public void setDeleteListener(DeleteListener deleteListener){
        mDeleteListener = deleteListener;
    }
    /**
     * Receives the post whose delete button was tapped.
     */
    public interface DeleteListener{
        public void onDeleteListener(ImprintingResponseBean.Data data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    
}
