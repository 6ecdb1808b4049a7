/*
 * Lists SortModel entries with a letter header and divider above the first row of each initial,
 * found through the SectionIndexer methods. settingEntrance picks which extras a row shows. In the
 * checkbox mode, each checkbox adds or removes its row's name in a list of unique names that
 * getContainer returns. That list is kept apart from the row data, so ticks are not lost when
 * views are reused.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.SortModel;
import com.mx.alvolor.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter<SortModel> implements
        SectionIndexer, Constant {
    /**
     * -1 means no entrance has been set, and in that case convert leaves the checkbox and avatar
     * visibility untouched.
     */
    private int mEntrance = -1;
    /**
     * Holds the names of ticked rows, without duplicates: addToContainer ignores a name that is
     * already present, and deleteFromContainer ignores one that is absent. getContainer returns
     * this same list.
     */
    private List<String> mData = new ArrayList<String>();

    public List<String> getContainer() {
        return mData;
    }

    public SortAdapter(Context con, List<SortModel> data) {
        super(con, data, R.layout.item);
    }

    public void settingEntrance(int entrance) {
        mEntrance = entrance;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter; for example, "M" gives 77. Empty sort
        // letters make charAt(0) throw.
        return mDatas.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first index whose upper-cased initial matches, or -1, using one linear scan
        // per bound row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDatas.get(i).getSortLetters();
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

    public void addToContainer(String str) {
        if (!mData.contains(str)) {
            mData.add(str);
        }
    }

    public void deleteFromContainer(String str) {
        if (mData.contains(str)) {
            mData.remove(str);
        }
    }

    @Override
    public void convert(ViewHolder viewHolder, SortModel t, final int position, View convertView) {
        CheckBox mCheckBox = (CheckBox) viewHolder.getIdByView(R.id.item_cb);
        RoundImageView mImage = (RoundImageView) viewHolder.getIdByView(R.id.item_head);
        TextView tvLetter = (TextView) viewHolder.getIdByView(R.id.catalog);
        TextView tvTitle = (TextView) viewHolder.getIdByView(R.id.title);
        View line2 = viewHolder.getIdByView(R.id.line2);
        // 根据position获取分类的首字母的Char ascii值
        int selection = getSectionForPosition(position);
        if (position == getPositionForSection(selection)) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(t.getSortLetters());
            line2.setVisibility(View.VISIBLE);
        } else {
            tvLetter.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        tvTitle.setText(t.getName());
        // Only 117, 118 and 2177 change the row; any other value behaves like -1.
        if (mEntrance != -1) {
            if (mEntrance == 117) {
                mCheckBox.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.VISIBLE);
                // The listener is set before setChecked so that, if setChecked changes the state,
                // the listener that fires belongs to this row and not to the position the view
                // showed before. The add or remove it then makes is a no-op, because the container
                // already agrees.
                mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Rows are keyed by name, so two rows with the same name tick and untick
                        // together.
                        if (isChecked) {
                            addToContainer(mDatas.get(position).getName());
                        } else {
                            deleteFromContainer(mDatas.get(position).getName());
                        }
                    }
                });
                // A reused row shows the tick of its own name.
                mCheckBox.setChecked(mData.contains(t.getName()));
            } else if (mEntrance == 118) {
                mCheckBox.setVisibility(View.GONE);
                mImage.setVisibility(View.GONE);
            } else if (mEntrance == 2177) {
                // This mode hides the letter header and divider even on the first row of a letter,
                // overriding the check made above.
                mImage.setVisibility(View.VISIBLE);
                mCheckBox.setVisibility(View.GONE);
                tvLetter.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }

        }

    }
}
