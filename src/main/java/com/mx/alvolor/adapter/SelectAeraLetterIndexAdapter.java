/*
 * Lists countries sorted by pinyin and shows a header above the first row of each initial, using
 * the SectionIndexer methods to find that row. Rows hide the checkbox and avatar of the shared
 * item layout. Taps are reported to a CommonCallback set through setOnItemClickListener.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.CountryBean;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.view.RoundImageView;

import java.util.List;

public class SelectAeraLetterIndexAdapter extends BaseAdapter<CountryBean> implements
        SectionIndexer, Constant {
    private CommonCallback mCallback;

    public void setOnItemClickListener(CommonCallback callback) {
        mCallback = callback;
    }

    public SelectAeraLetterIndexAdapter(Context con, List<CountryBean> data) {
        super(con, data, R.layout.item);
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the pinyin's first character; for example, "China" gives
        // 'C' = 67. Each pinyin must be non-empty, or charAt(0) throws.
        return mDatas.get(position).getPinyin().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // This is a linear scan that returns the first index whose upper-cased initial equals
        // section, or -1 if there is none. As a result, every bind costs time in proportion to the
        // list length.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDatas.get(i).getPinyin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void convert(ViewHolder viewHolder, CountryBean t, final int position, final View convertView) {
        LinearLayout mRelativeLayout = (LinearLayout) viewHolder.getIdByView(R.id.ll_item_sort);
        CheckBox mCheckBox = (CheckBox) viewHolder.getIdByView(R.id.item_cb);
        RoundImageView mImage = (RoundImageView) viewHolder.getIdByView(R.id.item_head);
        TextView tvLetter = (TextView) viewHolder.getIdByView(R.id.catalog);
        TextView tvTitle = (TextView) viewHolder.getIdByView(R.id.title);
        // 根据position获取分类的首字母的Char ascii值
        int selection = getSectionForPosition(position);
        // Example: with pinyins "Aland", "Belgium", "Brazil", position 2 has section 'B' (66),
        // whose first row is 1, so the header stays hidden. At position 1 the header is shown with
        // that row's pinyin text.
        if (position == getPositionForSection(selection)) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(t.getPinyin());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvTitle.setText(t.getCountry());
        mCheckBox.setVisibility(View.GONE);
        mImage.setVisibility(View.GONE);
        // 添加监听事件
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // The callback receives the tapped layout, the row position and the row view
                    // captured at bind time.
                    mCallback.onItemClickListener(v, position, convertView);
                }
            }
        });
    }
}
