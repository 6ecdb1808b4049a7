/*
 * Binds orders to rows showing the language pair, scene, start time, fee, evaluation status and
 * the translator's avatar. setStatus picks the status text and colour. An iseval value of "0"
 * shows the pending label in yellow, and any other value shows the evaluated label in dark grey.
 * Avatars load through Universal Image Loader with user-head options fetched once in the
 * constructor.
 */
package com.mx.alvolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.common.util.ResourceUtils;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.bean.MyOrderResponseBean;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

// 我的订单Adapter
public class MyOrderAdapter extends BaseAdapter<MyOrderResponseBean.Order> {

	private DisplayImageOptions displayImageOptions; // 设置头像以及支持圆角图片

	public MyOrderAdapter(Context con, List<MyOrderResponseBean.Order> data) {
		// This base constructor takes no list, so the list is assigned directly to mDatas on the
		// next line.
		super(con, R.layout.layout_my_order_item);

		this.mDatas = data;
		// Avatar options come from the user-head preset called with -1, and the same options are
		// reused for every row.
		displayImageOptions = ImageLoaderProcess.getInstance(mCon).getLoadUserHeadOptions(-1);
	}

	@Override
	public void setData(List<MyOrderResponseBean.Order> data){
		// The caller's list reference is stored as it is, and the notify call then redraws the
		// rows.
		this.mDatas=data;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder viewHolder, MyOrderResponseBean.Order t, int position,
			View convertView) {
		TextView languageTv = (TextView) viewHolder.getIdByView(R.id.language_tv);
		TextView translateSceneTv = (TextView) viewHolder.getIdByView(R.id.translate_scene_tv);
		TextView timeTv = (TextView) viewHolder.getIdByView(R.id.time_tv);
		TextView priceTv = (TextView) viewHolder.getIdByView(R.id.price_tv);
		TextView isEvalTv = (TextView) viewHolder.getIdByView(R.id.iseval_tv);
		RoundImageView headerIv = (RoundImageView) viewHolder.getIdByView(R.id.header_iv);

		// The source and target language labels are joined with a dash; for example, "A" and "B"
		// display as "A-B".
		languageTv.setText(t.getLanguage_lang() + "-" + t.getTolanguage_lang());
		translateSceneTv.setText(t.getTranscene_lang());
		timeTv.setText(DateUtil.getSecondToStrDate(t.getStarttime()));

		priceTv.setText(t.getFee());
		setStatus(isEvalTv, t);
		// The translator's avatar URL passes through ProcessTools.checkOutUrl before it is loaded.
		ImageLoader.getInstance().displayImage(ProcessTools.checkOutUrl(t.getHeader_tran()), headerIv, displayImageOptions);
	}

	private void setStatus(TextView tv,MyOrderResponseBean.Order order) {
		// Only the exact string "0" counts as pending; every other value is shown as evaluated.
		if (order.getIseval().equals("0")) {

			tv.setText(ResourceUtils.getString(R.string.str_dai_pingjia));//待评价
			tv.setTextColor(mCon.getResources().getColor(R.color.yellowff6600));
		}else{
			tv.setText(ResourceUtils.getString(R.string.str_already_pingjia));//已评价
			tv.setTextColor(mCon.getResources().getColor(R.color.black333333));

		}
	}
}
