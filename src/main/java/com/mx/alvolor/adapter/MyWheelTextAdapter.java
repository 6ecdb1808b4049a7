/*
 * Supplies strings to a kankan wheel widget. Each item is inflated from item_wheel_only_text, and
 * its text is written into tv_wheel_text. The wheel reads its item count and item text from
 * mDatas, which is empty until one of the setData methods runs.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mx.alvolor.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class MyWheelTextAdapter extends AbstractWheelTextAdapter {

    private List<String> mDatas;

    /**
     * Constructor
     */
    public MyWheelTextAdapter(Context context) {
        super(context, R.layout.item_wheel_only_text, NO_RESOURCE);
        setItemTextResource(R.id.tv_wheel_text);
    }

    /**
     * The list form replaces the data and fires both the invalidated and the changed events; a
     * null list is ignored.
     */
    public void setData(List<String> data) {
        if (data != null) {
            this.mDatas = data;
            notifyDataInvalidatedEvent();
            notifyDataChangedEvent();
        }
    }

    /**
     * The array form appends to any existing data and fires no event, so the caller must refresh
     * the wheel. For example, 3 items plus an array of 2 gives 5.
     */
    public void setData(String[] strArray) {
        if (strArray != null && strArray.length > 0) {
            if (this.mDatas == null) {
                this.mDatas = new ArrayList<String>();
            }
            for (String str : strArray) {
                this.mDatas.add(str);
            }
        }
    }

    /**
     * Expects data from an earlier setData call. It notifies the wheel only when isRefreshData is
     * true.
     */
    public void clearData(boolean isRefreshData) {
        this.mDatas.clear();
        if (isRefreshData) {
            notifyDataChangedEvent();
        }
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        // The count is 0 while no data has been set, which keeps the wheel from asking for any
        // item text.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return  mDatas != null ? mDatas.get(index) : "";
    }

}
