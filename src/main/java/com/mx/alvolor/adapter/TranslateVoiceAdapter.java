/*
 * Shows translation pairs, one row per TranslateVoiceBean, with its source text and its target
 * text in two TextViews. The constructor starts the adapter with no data, and convert only copies
 * the two strings into the row.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.bean.TranslateVoiceBean;

public class TranslateVoiceAdapter extends BaseAdapter<TranslateVoiceBean> {

    public TranslateVoiceAdapter(Context con) {
        super(con, R.layout.layout_translate_voicie_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, TranslateVoiceBean t, int position, View convertView) {
        TextView fromTv = (TextView) viewHolder.getIdByView(R.id.from_tv);
        TextView toTv = (TextView) viewHolder.getIdByView(R.id.to_tv);
        fromTv.setText(t.getFrom());
        toTv.setText(t.getTo());
    }
}
