/*
 * Binds mark comments to item_markcomment rows. Each row shows the commenter's member name and the
 * comment content, while the base adapter handles the list and view holder.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.bean.ImprintingResponseBean;

import java.util.List;

public class CommonAdapter extends BaseAdapter<ImprintingResponseBean.Data.MarkComment> {

	public CommonAdapter(Context con, List<ImprintingResponseBean.Data.MarkComment> data) {
		super(con, data, R.layout.item_markcomment);
	}

	@Override
	public void convert(ViewHolder viewHolder, ImprintingResponseBean.Data.MarkComment t, int position,
			View convertView) {
		// Both views come from the base ViewHolder, which finds them by id within the row.
		TextView nameTv = (TextView) viewHolder.getIdByView(R.id.name_tv);
		TextView markContentTv = (TextView) viewHolder
				.getIdByView(R.id.content_tv);
		nameTv.setText(t.getMember_name());
		markContentTv.setText(t.getContent());
	}

}
