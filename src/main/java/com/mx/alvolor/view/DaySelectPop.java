/*
 * Shows a popup with three wheels for year, month and day and reports the choice to a callback as
 * one "year-month-day" string. The year and month wheels each store their value when a scroll
 * finishes and rebuild the day list from DataTools for the current year and month. The day wheel
 * is read only at confirm. selectFinished is cleared while the month wheel scrolls, so a confirm
 * tap during that scroll is ignored.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.mx.alvolor.R;
import com.mx.alvolor.adapter.MyWheelTextAdapter;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.DataTools;

import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class DaySelectPop extends PopupBox{
	
	
    private CommonCallback mCallback;
    private View mContentView;
    private List<String> daysData;
    private String year;
    private String month;
    /**
     * False only between the start and end of a month wheel scroll; the confirm button does
     * nothing while it is false.
     */
    private boolean selectFinished = true;
	public DaySelectPop(Context context) {
		super(context);
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_age, null);
        setContentView(mContentView);
        TextView title = (TextView) findMyViewById(R.id.tv_choose_top_title);
        title.setText(ResourceUtils.getString(R.string.str_age));
        final WheelView wheelView1 = (WheelView) findMyViewById(R.id.wheelView1);
        final WheelView wheelView2 = (WheelView) findMyViewById(R.id.wheelView2);
        final WheelView wheelView3 = (WheelView) findMyViewById(R.id.wheelView3);
        wheelViewSetting(wheelView1);
        wheelViewSetting(wheelView2);
        wheelViewSetting(wheelView3);
		MyWheelTextAdapter yearAdapter = new MyWheelTextAdapter(mContext); 
		MyWheelTextAdapter monthAdapter = new MyWheelTextAdapter(mContext);
		final MyWheelTextAdapter dayAdapter = new MyWheelTextAdapter(mContext);
        wheelView1.setViewAdapter(yearAdapter);
        wheelView2.setViewAdapter(monthAdapter);
        wheelView3.setViewAdapter(dayAdapter);
		final List<String> yearsData = DataTools.getYears(1900);
		final List<String> monthData = DataTools.getMonth();
		String firstYear = yearsData.get(wheelView1.getCurrentItem());
		String firstMonth = monthData.get(wheelView2.getCurrentItem());
		 daysData = DataTools.getDays(Integer.parseInt(firstYear), Integer.parseInt(firstMonth));
		// Each wheel starts at index round(size / 2). A 12-entry month list gives index 6, the
		// seventh entry, and a 31-entry day list gives round(15.5) = 16.
		int yearCenterPosition = (int)Math.round((yearsData.size()*1.0/2));
		int monthCenterPosition = (int)Math.round((monthData.size()*1.0/2));
		int dayCenterPosition = (int)Math.round((daysData.size()*1.0/2));
		L.e("yearCenterPosition:"+yearCenterPosition +" monthCenterPosition:"+monthCenterPosition+" dayCenterPosition:"+dayCenterPosition);
		yearAdapter.setData(yearsData);
		monthAdapter.setData(monthData);
		dayAdapter.setData(daysData);
		wheelView1.setCurrentItem(yearCenterPosition);
		wheelView2.setCurrentItem(monthCenterPosition);
		wheelView3.setCurrentItem(dayCenterPosition);
		// year and month hold the centred entries and are what the scroll listeners and confirm
		// combine. The day is never cached and is read from the wheel at confirm.
		this.year = yearsData.get(wheelView1.getCurrentItem());
		this.month = monthData.get(wheelView2.getCurrentItem());
		
		wheelView1.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				year =  yearsData.get(wheel.getCurrentItem());	
				// February has a day less in a year that is not a leap year.
				daysData = DataTools.getDays(Integer.parseInt(year), Integer.parseInt(month));
				dayAdapter.setData(daysData);
				// For example, a day wheel at index 30 over a new 30-entry list moves to 29; a
				// smaller index is kept.
				wheelView3.setCurrentItem(Math.min(wheelView3.getCurrentItem(), daysData.size() - 1));
			}
		});
		
		wheelView2.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
				// Only the month wheel clears the flag; year and day scrolls leave confirm active.
				selectFinished= false;
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				month = monthData.get(wheel.getCurrentItem());	
				// The day list depends on both year and month, so a year scroll rebuilds it too. A
				// day past the end of a shorter month moves to its last day.
				daysData = DataTools.getDays(Integer.parseInt(year), Integer.parseInt(month));
				dayAdapter.setData(daysData);	
				wheelView3.setCurrentItem(Math.min(wheelView3.getCurrentItem(), daysData.size() - 1));
				selectFinished  = true;
			}
		});
		
		wheelView3.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				
			}
		});

        // The gap view and the cancel label both close the popup without calling the callback.
        findMyViewById(R.id.view_gap).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        findMyViewById(R.id.tv_choose_top_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        findMyViewById(R.id.tv_choose_top_comfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismiss runs before the string is built, which reads year, month and the day
				// entry at the day wheel's current index. For example, "1990", "05" and "12" join
				// to "1990-05-12". With no callback set, the choice is dropped.
				if(selectFinished){
					dismiss();
					String day = daysData.get(wheelView3.getCurrentItem());
					String jointStr = year+"-"+month+"-"+day;
					if(mCallback != null)
					    mCallback.onSelectResult(jointStr);
				}
				
			}
		});
	}
	
	public void setCallBack(CommonCallback cb){
	    mCallback = cb;
	}
	
	 /**
	  * Searches only the inflated popup layout, which the constructor sets before any lookup.
	  */
	 public View findMyViewById(int res)
	    {
	        return mContentView.findViewById(res);
	    }


}
