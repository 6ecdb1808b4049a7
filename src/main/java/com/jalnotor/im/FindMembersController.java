/*
 * Builds a friend-search panel and lets the user send friend requests from its results. The search
 * button passes the typed keyword to MemberManager.findMembers. The response JSON is parsed in the
 * HTTP callback, and the resulting FriendBean list is posted through a main-looper Handler to
 * onFriendSearch, which updates the status line and refreshes the list adapter. Errors from the
 * parse or the request take the same posted route into the status text. Each result row has an add
 * link that calls ImManager.addFriend, using whatever is in the input box at that moment as the
 * remark.
 */
package com.jalnotor.im;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.http.utils.HttpTask;
import com.jalnotor.im.sdk.http.utils.IResponse;
import com.jalnotor.im.sdk.http.utils.OnHttpListener;
import com.jalnotor.im.sdk.utils.IMConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查找好友面板
 */
public class FindMembersController implements View.OnClickListener {

    private Context mContext;
    private FindMembersAdapter mAdapter;
    /**
     * Current search results, read directly by the adapter; null until the first search, and
     * replaced as a whole on each result rather than merged.
     */
    private List<FriendBean> mSearchBeanList;
    private LinearLayout mFindMembersLayout;
    private EditText mEditText;
    private Button mSearchBtn;
    private RadioGroup mRadioGroup;
    private ListView mListView;
    private TextView mStatusText;

    /**
     * The adapter is created before any view, so it outlives rebuilds of the panel and still holds
     * the last results.
     */
    public FindMembersController(Context context) {
        mContext = context;
        mAdapter = new FindMembersAdapter();
    }

    /**
     * Builds the panel lazily and rebuilds it after the back key has cleared it.
     */
    public View getView() {
        if (mFindMembersLayout == null) {
            initView();
        }
        return mFindMembersLayout;
    }

    private void initView() {
        mFindMembersLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.im_find_members, null);
        mFindMembersLayout.setBackgroundColor(Color.WHITE);

        mStatusText = (TextView) mFindMembersLayout.findViewById(R.id.tv1);

        mEditText = (EditText) mFindMembersLayout.findViewById(R.id.editText);
        mSearchBtn = (Button) mFindMembersLayout.findViewById(R.id.search);

        mSearchBtn.setOnClickListener(this);

        mRadioGroup = (RadioGroup) mFindMembersLayout.findViewById(R.id.radioGroup);
        // Searching by name is the default choice.
        mRadioGroup.check(R.id.radioName);

        mListView = (ListView) mFindMembersLayout.findViewById(R.id.listView);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Detaches and drops the panel but keeps mSearchBeanList, so a rebuilt panel lists the
     * previous results with a fresh status line.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mFindMembersLayout != null) {
            ViewGroup vp = (ViewGroup) mFindMembersLayout.getParent();
            if (vp != null) {
                vp.removeView(mFindMembersLayout);
                mFindMembersLayout = null;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Touches views, so it must run on the main thread after initView; e.g. three results give
     * "找到3位好友…", and a null or empty list shows the not-found text.
     */
    public void onFriendSearch(ImManager imManager, List<FriendBean> beanList) {
        if (beanList != null && !beanList.isEmpty()) {
            int length = beanList.size();
            mStatusText.setText("找到" + length + "位好友，输入框中输入备注添加好友");
        } else {
            mStatusText.setText("未找到好友");
        }
        mSearchBeanList = beanList;
        mAdapter.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView mNameText;
        TextView mAddFriendText;
    }

    /**
     * Rows are addressed only by position into mSearchBeanList.
     */
    private class FindMembersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchBeanList == null ? 0 : mSearchBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag, but sets a new click listener on every
         * bind, so a recycled row's add link always refers to the bean now at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.im_find_members_item, null);
                holder.mNameText = (TextView) convertView.findViewById(R.id.name);
                holder.mAddFriendText = (TextView) convertView.findViewById(R.id.addFriend);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final FriendBean bean = mSearchBeanList.get(position);
            holder.mNameText.setText(bean.getName());

            holder.mAddFriendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remark is read when the link is clicked; since the search clears the
                    // input, it is whatever the user typed after searching.
                    ImManager.getInstance().addFriend(bean.getNumber(), "加我啊，笨！", mEditText.getEditableText()
                            .toString()
                    );
                    mStatusText.setText("已发送添加好友请求，请等待对方验证！");

                }
            });

            return convertView;
        }
    }

    /**
     * Every view update from parseSearchMember and notifyError goes through this handler, so it
     * runs on the main thread whichever thread delivers the HTTP callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Expects an object with code, message and a data array of objects with name and imkey. Empty
     * input reports -1. A code other than OK reports the server's code and message. An OK code
     * with no data array changes nothing.
     */
    private void parseSearchMember(String strJson) {
        if (TextUtils.isEmpty(strJson)) {
            notifyError(-1, "JSONException strJson = " + strJson);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                int code = jsonObject.optInt("code");
                String message = jsonObject.optString("message");
                if (code == IMConstant.OK_INT) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        final List<FriendBean> beanList = new ArrayList<>();
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            // Throws if an element is not an object, which sends the whole parse
                            // to the catch block, so no partial list is shown.
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            FriendBean bean = new FriendBean();
                            bean.setName(jsonItem.optString("name"));
                            bean.setNumber(jsonItem.optString("imkey"));
                            beanList.add(bean);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                FindMembersController.this.onFriendSearch(null, beanList);
                            }
                        });
                    }
                } else {
                    notifyError(code, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(-1, "JSONException strJson = " + strJson);
            }
        }
    }

    /**
     * Formats, e.g., "error = -1 message = …" and posts it, so it may be called from any thread.
     */
    private void notifyError(int error, String message) {
        final String text = "error = " + error + " message = " + message;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mStatusText.setText(text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            String keyword = mEditText.getEditableText().toString();
            if (TextUtils.isEmpty(keyword)) {
                Toast.makeText(mContext, "在输入框中输入好友关键字", Toast.LENGTH_SHORT).show();
            } else {
                int radioId = mRadioGroup.getCheckedRadioButtonId();
                if (radioId == R.id.radioMobile) {


                } else if (radioId == R.id.radioName) {

                }

                // Both callbacks update the view through posts to the main thread, so the "查找好友中"
                // text set below is shown first and then replaced by the result or the error.
                MemberManager.findMembers(keyword, new OnHttpListener() {
                    @Override
                    public void onFinished(HttpTask httpTask, IResponse tagResponse) {
                        super.onFinished(httpTask, tagResponse);
                        // The response is treated as the raw JSON string that parseSearchMember
                        // expects.
                        String response = (String) tagResponse.getResponse();
                        parseSearchMember(response);
                    }

                    @Override
                    public void onError(HttpTask httpTask, int errorCode, String msg) {
                        super.onError(httpTask, errorCode, msg);
                        notifyError(errorCode, "MemberManager.findMembers onError message = " + msg);
                    }
                });
                mEditText.setText("");
                mStatusText.setText("查找好友中");
            }
        }
    }

}
