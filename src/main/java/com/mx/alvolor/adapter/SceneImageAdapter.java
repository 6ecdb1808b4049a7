/*
 * Feeds a list of scenes that never runs out: getCount reports Integer.MAX_VALUE, and every
 * position maps back into the scene list by modulo, so the scenes repeat. Rows are inflated once
 * and reused through a ViewHolder, then filled with the scene's title, description and background
 * image. The image goes through setSceneImage, which sets placeholder drawables on the
 * ImageLoaderProcess instance before asking it for display options.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.alvolor.R;
import com.mx.alvolor.bean.SceneResponseBean;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SceneImageAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<SceneResponseBean.Scene> mDatas;
    private LayoutInflater mInflater;

    public SceneImageAdapter(Context context, List<SceneResponseBean.Scene> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The count is never the real size. With 3 scenes, position 7 is 7 % 3 = 1, the second
        // scene. mDatas must be non-empty, since a size of zero makes the modulo throw
        // ArithmeticException.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position % mDatas.size());
    }

    @Override
    public long getItemId(int position) {
        // The raw position is returned, so repeats of the same scene get different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SceneResponseBean.Scene scene = mDatas.get(position % mDatas.size());
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_translate_scene_item, parent, false);
            holder.mSceneImage = (ImageView) convertView.findViewById(R.id.scene_image_iv);
            holder.mSceneName = (TextView) convertView.findViewById(R.id.scene_name_tv);
            holder.mSceneDetail = (TextView) convertView.findViewById(R.id.scene_detail_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setSceneImage(holder.mSceneImage, ProcessTools.checkOutUrl(scene.getBackimage()));
        holder.mSceneName.setText(scene.getTitle());
        holder.mSceneDetail.setText(scene.getDesc());
        return convertView;
    }

    private void setSceneImage(ImageView view, String url) {
        ImageLoaderProcess imageLoaderProcess = ImageLoaderProcess.getInstance(mContext);
        // These three fields are set on each image load, before getDisplayImageOptions is called,
        // so that the options built next use the scene drawables for failure, empty URL and
        // loading.
        imageLoaderProcess.loadErrorImage = R.drawable.bg_scene_load_fail;
        imageLoaderProcess.loadUrlIsEmpty = R.drawable.bg_scene_load_fail;
        imageLoaderProcess.loadShowImage = R.drawable.bg_scene_load_before;
        DisplayImageOptions option = imageLoaderProcess.getDisplayImageOptions();
        ImageLoader.getInstance().displayImage(url, view, option);
    }

    public class ViewHolder {
        public ImageView mSceneImage;
        public TextView mSceneName;
        public TextView mSceneDetail;
    }
}
