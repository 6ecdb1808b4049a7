/*
 * Shows a full-width dialog whose two wheels pick a source and a target language from one
 * dictionary list, and passes both picked entries to a listener on confirm. Each wheel's change
 * listener stores its entry and dict id in shared fields. In AKEYTRANSLATE mode it also recomputes
 * a price by matching the scene id and both ids against a price list; the other mode hides the
 * price row and the swap button. onCreate builds the views, attaches the listeners and then
 * positions the wheels, so setters that touch views need onCreate to have run.
 */
package com.mx.alvolor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.exploit.common.util.ResourceUtils;
import com.mx.alvolor.R;
import com.mx.alvolor.bean.DictResponseBean;
import com.mx.alvolor.bean.LanguagePriceResponseBean;
import com.mx.alvolor.bean.SceneResponseBean;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ChooseLanguageDailog extends Dialog {

	private int itemCount;
	
	private List<DictResponseBean.Dictionary> mDicts;
	
	private MyWheelAdater mAdapter;
	
	private WheelView chooseMyLanguage;
	
	private WheelView chooseYouLanguage;
	
	private Button comfirmBtn;
	private Context mContext;
	/**
	 * Dict ids the wheels are moved to in onCreate. Afterwards they track the current wheel
	 * entries and are the ids computePrice matches on.
	 */
	private String mMyLanguageId="25";
	private String mYourLanguageId="26";
	private int rootHeight;
	private DictResponseBean.Dictionary myLanguage;
	private DictResponseBean.Dictionary youLanguage;
	
	private LinearLayout mPrcieLL;
	
	private View mOtherView;
	private ImageButton mChangeLanguageIB;
	private TextView mPriceTv;
	private SceneResponseBean.Scene mScene;
	/**收费*/
	public static final int AKEYTRANSLATE=1;
	/**免费*/
	public static final int WORDTRANSLATE=2;
	private int mType;
	private List<LanguagePriceResponseBean.Price> mPriceDatas;
	private String mComputedPrice;
	
	private int wheelHeight;
	
	public ChooseLanguageDailog(Context context,int theme) {
		// The theme argument is not used: the dialog always gets R.style.style_my_dialog.
		super(context,R.style.style_my_dialog);
		mContext = context;
	}
	
	public ChooseLanguageDailog(Context context,List<DictResponseBean.Dictionary> dicts,int type) {
		this(context, 0);
		mType=type;
		this.mContext=context;
		this.mDicts=dicts;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_language_dialog);
		initView();
		initEvent();
		// Runs after initEvent, so the listeners are already attached to both wheels when their
		// positions are set. A dialog built with no list (context and theme only) shows empty
		// wheels.
		if (mDicts != null) {
			setWheelIndex(mMyLanguageId,mYourLanguageId);
		}
	}



	private void initView() {
		chooseMyLanguage = (WheelView)findViewById(R.id.list_choose_my_language);
		chooseYouLanguage = (WheelView)findViewById(R.id.list_choose_your_language);
		comfirmBtn = (Button)findViewById(R.id.btn_comfirm_choose);
		mPrcieLL=(LinearLayout)findViewById(R.id.price_ll);
		mPriceTv=(TextView)findViewById(R.id.price_tv);
		mOtherView=findViewById(R.id.other_view);
		mChangeLanguageIB=(ImageButton)findViewById(R.id.change_language_ib);
		// Visible item count is the wheel height divided by the item height with integer division,
		// so a 400 px wheel with 60 px items shows 6 items, not 6.67.
		wheelHeight = ResourceUtils.getDimen(R.dimen.y821);
		itemCount = wheelHeight/ResourceUtils.getDimen(R.dimen.y108);
		// One adapter serves both wheels, so a wheel index maps to the same mDicts entry on either
		// side.
		mAdapter = new MyWheelAdater(mContext);

		chooseMyLanguage.setWheelBackground(R.color.whitef8fcff);
		chooseMyLanguage.setWheelForeground(R.color.bluea1005baae5);
		chooseMyLanguage.setShadowColor(0x96FFFFFF, 0x82FFFFFF,0x64FFFFFF);
		chooseMyLanguage.setVisibleItems(itemCount);
		chooseMyLanguage.setViewAdapter(mAdapter);

		chooseYouLanguage.setWheelBackground(R.color.whitef8fcff);
		chooseYouLanguage.setWheelForeground(R.color.bluea1005baae5);
		chooseYouLanguage.setShadowColor(0x96FFFFFF, 0x82FFFFFF,0x64FFFFFF);
		chooseYouLanguage.setVisibleItems(itemCount);
		chooseYouLanguage.setViewAdapter(mAdapter);
		
		mAdapter.setData(mDicts);

		// Only AKEYTRANSLATE shows the price row; any other type value takes the free-mode branch.
		if(mType==AKEYTRANSLATE){
			mPrcieLL.setVisibility(View.VISIBLE);
			comfirmBtn.setText(ResourceUtils.getString(R.string.str_a_key_call));
		}else{
			mPrcieLL.setVisibility(View.GONE);
			mChangeLanguageIB.setVisibility(View.GONE);
			comfirmBtn.setText(ResourceUtils.getString(R.string.str_confirm_choose));
		}
		
	}
	
	
	private void initEvent(){
		chooseMyLanguage.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				myLanguage = mDicts.get(newValue);
				mMyLanguageId=myLanguage.getDictid();
				if(mType==AKEYTRANSLATE){
					computePrice();
				}
			}
		});
		
		chooseYouLanguage.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				youLanguage = mDicts.get(newValue);
				mYourLanguageId=youLanguage.getDictid();
				if(mType==AKEYTRANSLATE){
					computePrice();
				}
			}
		});
		
		comfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(chooseFinishSubmitListener!=null){
					// Either argument can be null if the dialog was built without a list, since no
					// wheel can then change.
					chooseFinishSubmitListener.onChooseFinish(myLanguage, youLanguage);
				}
			}
		});
		mOtherView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChooseLanguageDailog.this.cancel();
				
			}
		});
		
		mChangeLanguageIB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "功能暂未开放！", 1000).show();
			}
		});
	}
	
	
	private void computePrice(){
		String sceneId="1";
		if(mScene!=null){
			sceneId=mScene.getId();
		}
		if(mPriceDatas!=null){
			for(int i=0;i<mPriceDatas.size();i++){
			LanguagePriceResponseBean.Price price=mPriceDatas.get(i);
			String transcene_id=price.getTranscene_id();
			String language=price.getLanguage();
			String toLanguage=price.getTolanguage();
			// A match needs all three ids equal; the first match wins because of the break.
			if(transcene_id.equals(sceneId) && mMyLanguageId.equals(language) && mYourLanguageId.equals(toLanguage) ){
				mComputedPrice=price.getPrice();
				break;
			}
			
			// Runs only after a non-matching entry, so a later match still overwrites it. For
			// example, entries [no match, match with price "8"] end at "8", while a list with no
			// match ends at "3".
			mComputedPrice="3";
		}
		}
		
		// Needs mPriceTv, which initView assigns, so computePrice, and setPrices with it, require
		// onCreate to have run.
		mPriceTv.setText(mComputedPrice);
	}
	
	public String getComputedPrice(){
		return mComputedPrice;
	}
	public void setSceneData(SceneResponseBean.Scene scene){
		this.mScene=scene;
	}
	public void setPrices(List<LanguagePriceResponseBean.Price> priceDatas){
		this.mPriceDatas=priceDatas;
		computePrice();
	};
	
	public void setData(List<DictResponseBean.Dictionary> dicts){
		mDicts=dicts;
		mAdapter.setData(dicts);
	}

	
	/**
	 * The picked entries are assigned directly as well as by moving the wheels, so the confirm
	 * callback has both even if neither wheel ever fires its listener. Needs a non-empty mDicts;
	 * an id not in the list falls back to index 0.
	 */
	public void setWheelIndex(String myLanguageId,String yourLanguageId){
		this.myLanguage=mDicts.get(getChooseLanguageIndex(myLanguageId));
		this.youLanguage=mDicts.get(getChooseLanguageIndex(yourLanguageId));
		chooseMyLanguage.setCurrentItem(getChooseLanguageIndex(myLanguageId));
		chooseYouLanguage.setCurrentItem(getChooseLanguageIndex(yourLanguageId));
	}
	
	/**
	 * Linear scan with no early exit, so for duplicate ids the last match wins, and no match gives
	 * 0. For example, ids [25, 26, 25] searched for "25" return 2.
	 */
	private int getChooseLanguageIndex(String chooseLanguage){
		int index=0;
		for(int i=0;i<mDicts.size();i++){
			String language=mDicts.get(i).getDictid();
			if(language.equals(chooseLanguage)){
				index=i;
			}
			
		}
		return index;
	}
	
	private OnChooseFinishSubmitListener chooseFinishSubmitListener;
	
	public void setOnChooseFinishSubmitListener(OnChooseFinishSubmitListener listener){
		chooseFinishSubmitListener = listener;
	}
	
	public interface OnChooseFinishSubmitListener{
		
		public void onChooseFinish(DictResponseBean.Dictionary myLanguage,DictResponseBean.Dictionary youLanguage);
	}
	
	/**
	 * Keeps its own list reference, separate from the dialog's field; the dialog's setData updates
	 * both so the two stay in step.
	 */
	private class MyWheelAdater extends AbstractWheelTextAdapter{

		private List<DictResponseBean.Dictionary> mDicts;

		protected MyWheelAdater(Context context) {
			super(context, R.layout.layout_choose_language_item,NO_RESOURCE);
			setItemTextResource(R.id.tv_text);
		}

		public void setData(List<DictResponseBean.Dictionary> dicts ){
			this.mDicts = dicts;
			notifyDataChangedEvent();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}


		@Override
		public int getItemsCount() {

			return mDicts==null?0:mDicts.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mDicts!=null?mDicts.get(index).getWord():"";
		}
	}
	
	
	
	@Override
	public void show() {
		super.show();
	
	}
	
	/**
	 * Width is changed only after show(), then written back with setAttributes. It becomes the
	 * default display's full width in pixels, and the height is left as the window had it.
	 */
	public void showDialog(){
		show();
		WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
	    Display  d = m.getDefaultDisplay();  //为获取屏幕宽、高  
	    android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
	    p.width = d.getWidth();    //宽度设置为全屏  
	    this.getWindow().setAttributes(p);
	}
}
