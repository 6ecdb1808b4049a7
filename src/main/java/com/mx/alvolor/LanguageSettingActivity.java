/*
 * Shows a grid of language choices and, on a tap, switches the app locale and restarts at
 * HomeTabActivity. The grid rows come from mDatas built in initView, while the tapped position
 * indexes the locales array, so the two must stay in the same order. A tap stores a flag in the
 * "sp_app" preferences, calls ExitAppUtils exit(false), applies the locale and starts
 * HomeTabActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.mx.alvolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.LangeuageBean;
import com.mx.alvolor.crash.ExitAppUtils;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageSettingActivity extends BaseUIActivity {

    private BaseHeadView mHeadView;
    private GridView mGridView;
    private List<LangeuageBean> mDatas;
    private MySelectLanguageAdapter mAdapter;
    /**
     * Indexed by grid position: 0 maps to SIMPLIFIED_CHINESE, 1 to ENGLISH and 2 to JAPAN,
     * matching the three rows added in initView.
     */
    private Locale[] locales = {Locale.SIMPLIFIED_CHINESE , Locale.ENGLISH ,
            Locale.JAPAN, Locale.FRANCE, Locale.GERMANY, Locale.KOREA,
            new Locale("es"),new Locale("pt"),new Locale("ar")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView = new BaseHeadView(this);
        setTgTitleView(mHeadView);
        // The content view must be set before initView, because initView looks up
        // gv_select_language in it.
        setTgContentView(R.layout.activity_language_setting);

        initView();
        initTopbar();
        initEvent();
    }


    @Override
    protected void initView() {
        // The order of these adds defines the grid positions that onItemClick uses as indexes into
        // locales.
        mDatas = new ArrayList<LangeuageBean>();
        mDatas.add(new LangeuageBean("1", getString(R.string.str_china), R.drawable.selector_china));
        mDatas.add(new LangeuageBean("2", getString(R.string.str_english), R.drawable.selector_english));
        mDatas.add(new LangeuageBean("3", getString(R.string.str_japan), R.drawable.selector_japan));

        mAdapter = new MySelectLanguageAdapter(this,mDatas);
        mGridView = (GridView) findViewById(R.id.gv_select_language);
        mGridView.setAdapter(mAdapter);
    }


	@Override
	protected void initEvent() {
        // The header is styled here rather than in initTopbar, which stays empty.
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);

        mHeadView.setHeadViewTitleText(getString(R.string.str_language));
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext)
                .haveNewMsg());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //重新加载语言的时候，退出所有的activity，然后启动HomeTabActivity
                Map<String,Object>map=new HashMap<>();
                // Stores is_change_language=true in the sp_app preferences before the other
                // activities are closed and the locale changes.
                map.put("is_change_language",true);
                SharePreferencesUtils.saveSharePreferences(mContext,"sp_app",map);
                ExitAppUtils.getInstance().exit(false);
                // position comes straight from the grid, so it must stay below locales.length,
                // which holds while mDatas has no more entries than locales.
                Locale locale =  locales[position];
                TgApplication.setSystemLacale(mContext, locale);
                Intent intent=new Intent();
                intent.setClass(LanguageSettingActivity.this,HomeTabActivity.class);
                // CLEAR_TOP makes an existing HomeTabActivity in the task be brought forward, with
                // the activities above it removed, instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);

            }
        });
	}

    @Override
	protected void initTopbar() {
	}

	@Override
	protected void initBottombar() {
	}

    /**
     * Binds each LangeuageBean to item_language_setting, with the flag drawable as the round
     * image's background and the name as its label.
     */
    public class MySelectLanguageAdapter extends BaseAdapter<LangeuageBean> {

        public MySelectLanguageAdapter(Context con, List<LangeuageBean> data) {
            super(con, data, R.layout.item_language_setting);
        }

        @Override
        public void convert(ViewHolder viewHolder, LangeuageBean t, int position, View convertView) {
            RoundImageView roundIv= (RoundImageView) viewHolder.getIdByView(R.id.country_ri);
            TextView countryName= (TextView) viewHolder.getIdByView(R.id.country_name_tv);
            roundIv.setBackgroundResource(t.getLanguagePic());
            countryName.setText(t.getLanguageName());
        }
    }
}
