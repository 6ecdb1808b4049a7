/*
 * Shows the local image files picked for a post, followed by a final add cell. getCount reserves
 * one slot beyond the path list. getView fills photo cells with a subsampled bitmap and a delete
 * icon, and fills the last cell with the add icon. Tapping a delete icon calls deletePic, which
 * removes that path and refreshes the list.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.exploit.common.util.ImageZoomUtils;
import com.exploit.common.util.ResourceUtils;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;

import java.util.List;

public class SelectPhotoAdapter extends BaseAdapter implements Constant {
    private Context mContext;
    /**
     * The thumbnail edge length that files are decoded toward, read from a dimension resource.
     */
    int thumbSize = ResourceUtils.getDimen(R.dimen.x302);
    int marginParams = ResourceUtils.getDimen(R.dimen.x15);

    public SelectPhotoAdapter(Context context, List<String> picDatas) {
        mPhotoDatas = picDatas;
        mContext = context;
    }

    private List<String> mPhotoDatas;

    @Override
    public int getCount() {
        // With 3 paths the count is 4: positions 0 to 2 are photos and position 3 is the add cell.
        // A null list gives 0 cells, not even the add cell.
        return mPhotoDatas != null ? mPhotoDatas.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPhotoDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void deletePic(String str) {
        // remove(Object) drops only the first equal path, so if a path appears twice, one copy
        // remains. A path that is absent changes nothing and triggers no refresh.
        if (mPhotoDatas.contains(str)) {
            mPhotoDatas.remove(str);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the inflater does not apply the item layout's
            // root layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_send_post, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_delete_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // the last cell is the "add picture" button
        if (position < getCount() - 1) {
            String localFilePath = mPhotoDatas.get(position);
            if (!"".equals(localFilePath)) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                // Files are decoded subsampled toward thumbSize by thumbSize, not at full size.
                viewHolder.image.setImageBitmap(ImageZoomUtils.decodeSampleBitmapFromPath(localFilePath, thumbSize, thumbSize));
            }
        } else {
            viewHolder.deleteIcon.setVisibility(View.GONE);
            viewHolder.image.setImageResource(R.drawable.icon_add);
        }
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The path is looked up at click time, using the position captured at bind.
                deletePic(mPhotoDatas.get(position));
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView image;
        ImageView deleteIcon;
    }
}
