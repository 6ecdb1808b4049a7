/*
 * Builds a drop-down menu that opens under a view. It lists a message entry first, then the labels
 * the caller passes in, each with an icon. The labels are loaded from string resources into the
 * NEED_* fields. containWhayField maps any displayed label to one of those eight strings by
 * substring. Both the adapter's icon choice and the click dispatch to TopRightCornerMenuCallback
 * rely on that single mapping. Items are identified only by their text, so the label fields and
 * the list must be filled before the adapter draws or handles clicks.
 */
package com.mx.alvolor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.exploit.common.util.DimenUtils;
import com.exploit.common.util.ResourceUtils;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.port.TopRightCornerMenuCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角popupWindow
 */
public class TopRightCornerPop extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Localized menu labels read from resources in initData; they double as the keys that
     * containWhayField matches against.
     */
    private  String NEED_MSG ;
    public   String NEED_TAKE ;
    public   String NEED_COLLECTION_ACCOUNT ;
    public   String NEED_ADD ;
    public   String NEED_SHARE ;
    public   String NEED_SWEEP ;
    public   String NEED_MODIFY_CARD_NUMBER ;
    public   String NEED_WITHDRAW ;

    private Context mContext;
    private MyPopListAdapter mAdapter;
    private List<String> mData;
    private ListView mListView;
    private TopRightCornerMenuCallback mCallback;

    // 菜单项对应的图标
    private int[] mRes;

    public TopRightCornerPop(Context context, TopRightCornerMenuCallback callback, String... needShowItemName) {
        super(context);
        NEED_WITHDRAW = ResourceUtils.getString ( R.string.str_withdraw_record ) ;
        mData = new ArrayList<String>();
        // Index order matters because convert picks icons by position: 0 message, 1 add, 2 take, 3
        // collection account, 4 modify, 5 sweep, 6 share, 7 withdraw.
        mRes=new int[]{R.drawable.icon_title_message,R.drawable.icon_title_add_friend,R.drawable.icon_title_release ,R.drawable.icon_collection_account
            ,R.drawable.icon_modify,R.drawable.icon_white_sweep,R.drawable.icon_white_share,R.drawable.icon_withdraw_2
        };
        this.mCallback = callback;
        this.mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_top_right_corner, null);
        // initData runs first so the list already holds its items, and every label key is set,
        // when initView hands the list to the adapter.
        initData(needShowItemName);
        initView(view);
        // The width is fixed at 150dp converted to pixels for the device density; the height
        // follows the list content.
        this.setWidth(DimenUtils.dip2px(mContext, 150));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        // 设置弹出窗体背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // Taps outside the window dismiss it; PopupWindow uses the background drawable set above
        // to handle such touches.
        this.setOutsideTouchable(true);
    }

    public void showPop(View view){
        // The guard skips showAsDropDown while the popup is already visible. The window sits below
        // the anchor, moved down by the y25 dimension.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(view, 0, ResourceUtils.getDimen(R.dimen.y25));
        }
    }

    private void initView(View view) {
        mAdapter = new MyPopListAdapter(mContext, mData);
        mListView = (ListView) view.findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void initData(String... needShowItemName) {
        NEED_MSG = ResourceUtils.getString ( R.string.str_message ) ;
        NEED_TAKE = ResourceUtils.getString ( R.string.str_send_02 ) ;
        NEED_ADD = ResourceUtils.getString ( R.string.str_add ) ;
        NEED_COLLECTION_ACCOUNT = ResourceUtils.getString ( R.string.str_withdraw_account ) ;
        NEED_MODIFY_CARD_NUMBER = ResourceUtils.getString ( R.string.str_modify ) ;
        NEED_SHARE = ResourceUtils.getString ( R.string.str_share ) ;
        NEED_SWEEP = ResourceUtils.getString ( R.string.str_sweep ) ;
        NEED_WITHDRAW = ResourceUtils.getString ( R.string.str_withdraw_record ) ;

        // The message entry is always at position 0, and the caller's names follow in argument
        // order. Null or empty names are skipped; duplicates are kept.
        mData.add ( NEED_MSG );
        for (String str : needShowItemName) {
            if(str != null && !"".equals(str)) {
                mData.add(str);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mData, the same list the adapter was built on, so the clicked row
        // and its label line up.
        String str=mData.get(position);

        // The returned value is always one of the eight keys, so exactly one branch fires. A label
        // that matches no other key falls back to NEED_MSG and triggers onMessageClick.
        String flag=containWhayField(str);
        if(flag.equals(NEED_MSG) ){
            mCallback.onMessageClick();
        }else if(flag.equals(NEED_ADD)){
            mCallback.onAddClick();
        }else if(flag.equals(NEED_TAKE)){
            mCallback.onTakeClick();
        }else if(flag.equals(NEED_COLLECTION_ACCOUNT)){
            mCallback.onCollectionAccount();
        }else if(flag.equals(NEED_MODIFY_CARD_NUMBER)){
            mCallback.onModify();
        }else if(flag.equals(NEED_SHARE)){
            mCallback.onShare();
        }else if(flag.equals(NEED_SWEEP)){
            mCallback.onSweep();
        }else if(flag.equals(NEED_WITHDRAW)){
            mCallback.onWithdraw();
        }
    }

    /**
     * Keys are tested in a fixed order: add, take, collection account, modify, sweep, share,
     * withdraw, with message as the default. The first substring hit wins, so a label containing
     * both the add and share text yields NEED_ADD. This order differs from mRes, which is harmless
     * because callers compare the result by equality.
     */
    public String containWhayField(String str){

        return  str.indexOf(NEED_ADD)!=-1 ?NEED_ADD : str.indexOf(NEED_TAKE)!=-1 ?NEED_TAKE :
                str.indexOf(NEED_COLLECTION_ACCOUNT)!=-1 ?NEED_COLLECTION_ACCOUNT  : str.indexOf(NEED_MODIFY_CARD_NUMBER)!=-1 ? NEED_MODIFY_CARD_NUMBER :
                        str.indexOf(NEED_SWEEP)!=-1 ? NEED_SWEEP :   str.indexOf(NEED_SHARE)!=-1 ? NEED_SHARE :
                                str.indexOf( NEED_WITHDRAW )!=-1?NEED_WITHDRAW :  NEED_MSG;
    }

    public class MyPopListAdapter extends BaseAdapter<String> {

        public MyPopListAdapter(Context con, List<String> data) {
            super(con, data, R.layout.item_top_right_corner);
        }

        @Override
        public void convert(ViewHolder viewHolder, String t, int position, View convertView) {
            // -1 is only a starting value: containWhayField always returns one of the eight keys,
            // so a branch below always replaces it.
            int icon = -1;
            String flag=containWhayField(t);
            if(flag.equals(NEED_MSG)){
                icon=mRes[0];
            }else if(flag.equals(NEED_ADD)){
                icon=mRes[1];
            }else if(flag.equals(NEED_TAKE)){
                icon=mRes[2];
            }else if(flag.equals(NEED_COLLECTION_ACCOUNT)){
                icon=mRes[3];
            }else if(flag.equals(NEED_MODIFY_CARD_NUMBER)){
                icon=mRes[4];
            }else if(flag.equals(NEED_SWEEP)){
                icon=mRes[5];
            }else if(flag.equals(NEED_SHARE)){
                icon=mRes[6];
            }else if(flag.equals(NEED_WITHDRAW)){
                icon=mRes[7];
            }

            ImageView ivIcon = (ImageView) viewHolder.getIdByView(R.id.iv_icon);

            // The row shows the raw label, while the icon comes from the key the label was matched
            // to.
            viewHolder.setText(R.id.tv_text, t);
            ivIcon.setImageResource(icon);
        }
    }
}
