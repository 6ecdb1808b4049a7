/*
 * Shows five image buttons as a rating bar and keeps the rating as a string from "0" to "5". A
 * rating of N draws the first N buttons with the pressed drawable and the rest with the normal
 * one. setGrade does this for a given value, and the shared click listener does it for the tapped
 * button. The constructor inflates the buttons, attaches the listener and then draws the default
 * rating "5", so the buttons exist before either step uses them.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mx.alvolor.R;

public class ClassGradeView extends LinearLayout {

	private LinearLayout mGradeLL;
	private ImageButton mBtn1;
	private ImageButton mBtn2;
	private ImageButton mBtn3;
	private ImageButton mBtn4;
	private ImageButton mBtn5;
	private Context mContext;
	
	/**
	 * Holds the rating as a string. The constructor draws this default, and only setGrade can set
	 * "0" because no button maps to it.
	 */
	private String mGrade="5";
	public ClassGradeView( Context context) {
		this(context, null);
	}
	
	/**
	 * Order matters: initRes creates the buttons that initListener and setGrade dereference.
	 * btnClickLitener is already set here, since field initializers run right after super().
	 */
	public ClassGradeView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext=context;
		initRes();
		initListener();
		setGrade(mGrade);
	}
	
	@Override
	public void setClickable(boolean isclickable){
		mBtn1.setEnabled(isclickable);
		mBtn2.setEnabled(isclickable);
		mBtn3.setEnabled(isclickable);
		mBtn4.setEnabled(isclickable);
		mBtn5.setEnabled(isclickable);
	}
	
	
	private void initListener(){
		mBtn1.setOnClickListener(btnClickLitener);
		mBtn2.setOnClickListener(btnClickLitener);
		mBtn3.setOnClickListener(btnClickLitener);
		mBtn4.setOnClickListener(btnClickLitener);
		mBtn5.setOnClickListener(btnClickLitener);
	}
	
	
	private void initRes(){
		// Inflating with a null parent drops the layout root's own size params, so addView
		// supplies WRAP_CONTENT for both sides.
		mGradeLL=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.layout_class_grade, null);
		mBtn1=(ImageButton)mGradeLL.findViewById(R.id.grade_btn_1);
		mBtn2=(ImageButton)mGradeLL.findViewById(R.id.grade_btn_2);
		mBtn3=(ImageButton)mGradeLL.findViewById(R.id.grade_btn_3);
		mBtn4=(ImageButton)mGradeLL.findViewById(R.id.grade_btn_4);
		mBtn5=(ImageButton)mGradeLL.findViewById(R.id.grade_btn_5);
		addView(mGradeLL, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Returns the last value from setGrade or a tap, as a string.
	 */
	public String getGrade(){
		return mGrade;
	}
	
	/**
	 * The value is stored before the switch, so a string outside "0" to "5" is kept by getGrade
	 * while the buttons keep their old look. A null value throws NullPointerException at the
	 * switch on a String.
	 */
	public void setGrade(String point){
		mGrade=point;
		switch(point){
		case "0":
			mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			break;
		case "1":
			mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			break;
		case "2":
			mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			break;
		case "3":
			mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			break;
		case "4":
			mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
			break;
		case "5":
			mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_press);
			break;
		}
	}
	
	
	 /**
	  * One listener serves all five buttons and picks the case by view id; tapping button k stores
	  * k and redraws. For example, grade_btn_3 gives "3", with buttons 1 to 3 pressed and 4 and 5
	  * normal. It sets the drawables itself instead of calling setGrade.
	  */
	 View.OnClickListener btnClickLitener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.grade_btn_1:
					mGrade="1";
					mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					break;
				case R.id.grade_btn_2:
					mGrade="2";
					mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					break;
				case R.id.grade_btn_3:
					mGrade="3";
					mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					break;
				case R.id.grade_btn_4:
					mGrade="4";
					mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_norml);
					break;
				case R.id.grade_btn_5:
					mGrade="5";
					mBtn1.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn2.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn3.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn4.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					mBtn5.setBackgroundResource(R.drawable.icon_grade_xiao_press);
					break;
				}
			}
		};

}
