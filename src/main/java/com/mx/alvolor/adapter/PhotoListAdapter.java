/*
 * Binds a list of image URL strings to rows that each show one picture, loaded through Universal
 * Image Loader with display options taken once at construction from ImageLoaderProcess. Each bound
 * image carries a PicBrowseBean holding the whole list and its own position. Every click on an
 * image is passed on to an OnItemClickCallback, which can read that tag to browse from the tapped
 * picture.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.bean.PicBrowseBean;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class PhotoListAdapter extends BaseAdapter<String> implements View.OnClickListener, Serializable {
    private static final long serialVersionUID = 2l;
    private OnItemClickCallback mOnItemClickCallback;
    public final int ID_IMAGE = 0x91;
    private DisplayImageOptions mDisplayImageOptions;

    public PhotoListAdapter(Context con, List<String> data) {
        super(con, data, R.layout.item_photo_browse);
        mDisplayImageOptions = ImageLoaderProcess.getInstance(mCon).getDisplayImageOptions();
    }

    @Override
    public void convert(ViewHolder viewHolder, String t, int position, View convertView) {
        ImageView imageView = (ImageView) viewHolder.getIdByView(R.id.pic);
        ImageLoader.getInstance().displayImage(t, imageView, mDisplayImageOptions
        );
        // The bean is stored under the R.string.tag_urls key, so a click handler reads it back
        // with getTag(R.string.tag_urls). It is rebuilt on every bind because a reused view may
        // now stand for another position.
        imageView.setTag(R.string.tag_urls, new PicBrowseBean(mDatas, position));
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, clicks are ignored.
        if (mOnItemClickCallback != null) {
            mOnItemClickCallback.onItemClick(v);
        }
    }

    public interface OnItemClickCallback {
        void onItemClick(View view);
    }

    public void setOnItemClickCallback(OnItemClickCallback mOnItemClickCallback) {
        this.mOnItemClickCallback = mOnItemClickCallback;
    }
}
