/*
 * Lists member search results as rows with a name, a personal signature and a round avatar. The
 * adapter starts empty, and setData swaps in a new list and refreshes. convert fills each row and
 * loads the avatar URL, after passing it through ProcessTools.checkOutUrl, using the head options
 * from ImageLoaderProcess.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.exploit.common.util.StringUtil;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.bean.SearchMemberResponseBean;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchFriendAdapter extends BaseAdapter<SearchMemberResponseBean.Member> {

    private DisplayImageOptions displayImageOptions;

    public SearchFriendAdapter(Context con) {
        super(con, R.layout.layout_search_friend_item);
        // The options are built once here, with -1 passed to getLoadUserHeadOptions, and reused
        // for every row.
        displayImageOptions = ImageLoaderProcess.getInstance(mCon).getLoadUserHeadOptions(-1);
    }

    @Override
    public void setData(List<SearchMemberResponseBean.Member> datas) {
        // The given list is kept by reference, not copied, so changes made to it later appear at
        // the next refresh.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder viewHolder, SearchMemberResponseBean.Member t, int position, View convertView) {
        TextView name = (TextView) viewHolder.getIdByView(R.id.user_name_tv);
        TextView signTv = (TextView) viewHolder.getIdByView(R.id.sign_tv);
        RoundImageView headerIv = (RoundImageView) viewHolder.getIdByView(R.id.header_iv);
        name.setText(t.getName());
        String signString = t.getSelfdom_sign();
        // An empty or missing signature clears the line a reused row showed.
        if (!StringUtil.isEmpty(signString)) {
            signTv.setText(signString);
        } else {
            signTv.setText("");
        }
        String header = ProcessTools.checkOutUrl(t.getHeader());
        ImageLoader.getInstance().displayImage(header, headerIv, displayImageOptions);
    }
}
