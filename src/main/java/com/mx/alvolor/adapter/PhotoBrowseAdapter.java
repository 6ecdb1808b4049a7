/*
 * Shows a grid of image URLs, one image per cell. Each image is tagged with a PicBrowseBean
 * holding the full URL list and its position. Every image shares the adapter's onClick, which
 * forwards the tapped view to the OnItemClickCallback if one is set. The receiver reads the tag to
 * open a browser at that photo.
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
import com.mx.alvolor.tools.ProcessTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class PhotoBrowseAdapter extends BaseAdapter<String> implements View.OnClickListener, Serializable {

    private static final long serialVersionUID = 2L;
    public static final String KEY_URLS = "_URLS";
    private OnItemClickCallback mOnItemClickCallback;

    private DisplayImageOptions displayImageOptions;

    public PhotoBrowseAdapter(Context con, List<String> data) {
        super(con, data, R.layout.item_photo_browse);
        displayImageOptions = ImageLoaderProcess.getInstance(mCon).getDisplayImageOptions();
    }

    @Override
    public void convert(ViewHolder viewHolder, String t, int position, View convertView) {
        ImageView imageView = (ImageView) viewHolder.getIdByView(R.id.pic);
        // The tag key tag_urls is the key the ImprintingListAdapter callback reads back from the
        // tapped view.
        imageView.setTag(R.string.tag_urls, new PicBrowseBean(mDatas, position));
        imageView.setOnClickListener(this);
        // A null URL loads no image into the cell.
        if (t != null) {
            ImageLoader.getInstance().displayImage(
                    ProcessTools.checkOutUrl(t),
                    imageView, displayImageOptions);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps made before a callback is set are ignored.
        if (mOnItemClickCallback != null) {
            mOnItemClickCallback.onItemClick(v);
        }
    }

    public interface OnItemClickCallback {
        void onItemClick(View v);
    }

    public void setOnItemClickCallback(OnItemClickCallback mOnItemClickCallback) {
        this.mOnItemClickCallback = mOnItemClickCallback;
    }
}
