/*
 * Shows two letter-indexed lists: the user's IM friends on the first page and the phone's contacts
 * on the second. Each list has a side bar that jumps to the first row for a touched letter. For
 * friends, the local friend numbers from all teams of the IM user are joined into a comma list and
 * sent as a request. The response is filtered and renamed against the local friends, tagged with
 * sort letters, sorted and passed to mAdapter. Contacts are read on a background thread each time
 * page 1 is selected and handed back through mHandler. Tapping a friend opens a customer or friend
 * detail screen, and a RESULT_OK return reloads the friend list.
 */
package com.mx.alvolor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.StringUtil;
import com.exploit.framework.net.base.BaseRequest;
import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.CustomServiceBean;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.TeamBean;
import com.mx.alvolor.adapter.AddressBookAdapter;
import com.mx.alvolor.adapter.PhoneAddressBookAdapter;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.FriendListRequestBean;
import com.mx.alvolor.bean.FriendListResponseBean;
import com.mx.alvolor.bean.PhoneAddressBookBean;
import com.mx.alvolor.fragment.SwitchTabFrame;
import com.mx.alvolor.tools.CharacterParser;
import com.mx.alvolor.tools.FriendComparator;
import com.mx.alvolor.tools.PhoneAddressBookComparator;
import com.mx.alvolor.tools.TranslateTools;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAddressBookActivity extends SwitchTabFrame {
    /**
     * The only message code that mHandler acts on; it carries a freshly read contact list in obj.
     */
    private static final int MSG_WATH_GET_ADDRESS_BOOK = 1;
    private SwipeMenuListView mListView;
    private SwipeMenuListView mMyAddressBookLv;
    private SideBar mIndexView;
    private SideBar mMyAddressBookIndexView;
    private AddressBookAdapter mAdapter;
    private PhoneAddressBookAdapter mPabAdapter;
    private CharacterParser mCharacterParser;
    /**
     * Replaced on each friend-list response rather than edited in place, so the new list must be
     * passed to the adapter with setData.
     */
    private List<FriendListResponseBean.Friend> mSourceDateList;
    private List<PhoneAddressBookBean> mPhonesList;
    private FriendComparator letterComparator;
    private PhoneAddressBookComparator mPabComparator;
    /**
     * Local friends gathered from every team. getAllImKey and modifyNickeName both read this list,
     * so getFriendList refills it before each request.
     */
    private List<FriendBean> mFriendList;
    /**
     * Id of the latest friend-list request; updateSuccess compares it so that results of other
     * tasks are ignored.
     */
    private String mFriendListTaskId;
    private List<CustomServiceBean> mCustomServicers;
    /**
     * Created without a Looper on the thread that builds the activity, so handleMessage and its
     * adapter updates run on the UI thread even though contacts are read elsewhere.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WATH_GET_ADDRESS_BOOK:
                    mPhonesList = (List<PhoneAddressBookBean>) msg.obj;
                    // A null or empty result returns early, so the adapter keeps whatever contacts
                    // it showed before.
                    if (mPhonesList == null || mPhonesList.size() == 0)
                        return;
                    // Each contact gets its sort letter before the list is sorted and handed to
                    // the adapter.
                    mPhonesList = filledDataAddressBook(mPhonesList);
                    Collections.sort(mPhonesList, mPabComparator);
                    mPabAdapter.setData(mPhonesList);
                    mPabAdapter.updateListView();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFriendList = new ArrayList<FriendBean>();
        mCustomServicers = TgApplication.getInstance(mContext)
                .getCustomeService();
        // initFriends runs first and also creates mCharacterParser, which filledDataAddressBook
        // later uses for the contacts page.
        addItemView(initFriends());
        addItemView(initMyAddress());

        setTabCount(2);
        // Loads friends right away; contacts are loaded only when their page is selected.
        getFriendList();
    }

    /**
     * 初始化界面上的控件
     */
    private View initMyAddress() {
        View myAddressView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_my_address_book, null);
        mMyAddressBookLv = (SwipeMenuListView) myAddressView
                .findViewById(R.id.swipeMenuListView);
        mMyAddressBookIndexView = (SideBar) myAddressView
                .findViewById(R.id.view_index);

        mPabComparator = new PhoneAddressBookComparator();
        mPhonesList = new ArrayList<PhoneAddressBookBean>();
        mPabAdapter = new PhoneAddressBookAdapter(mContext, mPhonesList);
        mMyAddressBookLv.setAdapter(mPabAdapter);
        mMyAddressBookIndexView
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 该字母首次出现的位置
                        if (!TextUtils.isEmpty(s)) {
                            // The letter is upper-cased before lookup, so touching "b" searches
                            // for section 'B'.
                            int select = mPabAdapter.getPositionForSection(s
                                    .toUpperCase().charAt(0));
                            mMyAddressBookLv.setSelection(select);
                        }
                    }
                });
        return myAddressView;
    }

    private View initFriends() {
        letterComparator = new FriendComparator();
        View friendsView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_my_address_book, null);
        mListView = (SwipeMenuListView) friendsView
                .findViewById(R.id.swipeMenuListView);
        mCharacterParser = CharacterParser.getInstance();
        mSourceDateList = new ArrayList<FriendListResponseBean.Friend>();
        mIndexView = (SideBar) friendsView.findViewById(R.id.view_index);
        mAdapter = new AddressBookAdapter(mContext, mSourceDateList);
        mListView.setAdapter(mAdapter);
        initFriendEvent();
        return friendsView;
    }

    /**
     * 为listView填充数据
     */
    private void initData() {
        // An empty list still reaches the adapter, so a removed last friend disappears.
        if (mSourceDateList == null)
            return;
        // Sort letters are set before sorting, so every row is tagged before mAdapter receives the
        // list.
        mSourceDateList = filledData(mSourceDateList);

        // 根据a-z进行排序源数据
        Collections.sort(mSourceDateList, letterComparator);
        mAdapter.setData(mSourceDateList);
        mAdapter.updateListView();
    }

    protected void initFriendEvent() {

        // 设置右侧触摸监听
        mIndexView
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 该字母首次出现的位置
                        if (!TextUtils.isEmpty(s)) {
                            int select = mAdapter.getPositionForSection(s
                                    .toUpperCase().charAt(0));
                            mListView.setSelection(select);
                        }

                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FriendListResponseBean.Friend friend = (FriendListResponseBean.Friend) parent
                        .getItemAtPosition(position);
                // Customer-service entries are recognised by their imkey appearing among the
                // numbers from TgApplication.
                boolean isCustomer = isCustomer(friend);
                if (isCustomer) {
                    Intent intent = new Intent();
                    intent.putExtra("friend", friend);
                    intent.setClass(mContext, CustomerDetailActivity.class);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("imkey", friend.getImkey());
                    bundle.putString("name", friend.getName());
                    bundle.putString("witch_activity", "MyAddressBookActivity");
                    // Request code 149. onActivityResult does not check the code, so any RESULT_OK
                    // return triggers a reload.
                    startActivityForResult(FriendDetailActivity.class, 149,
                            bundle);
                }
            }
        });
    }

    @Override
    protected void initBottombar() {

    }

    private List<FriendListResponseBean.Friend> filledData(
            List<FriendListResponseBean.Friend> data) {

        // Tags each friend in place and returns the same list. For example, a name whose spelling
        // begins with "z" gets "Z", while one beginning with "3" fails the [A-Z] test and gets
        // "#".
        for (int i = 0; i < data.size(); i++) {
            FriendListResponseBean.Friend sortModel = data.get(i);
            // 汉字转换成拼音
            String sortString = mCharacterParser
                    .getSelling(data.get(i).getName()).substring(0, 1)
                    .toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }
        return data;

    }

    private boolean isCustomer(FriendListResponseBean.Friend friend) {
        boolean isCustomer = false;
        // Linear search that stops at the first matching number and logs each number it compares.
        // An empty customer list yields false.
        for (int i = 0; i < mCustomServicers.size(); i++) {
            CustomServiceBean bean = mCustomServicers.get(i);
            Log.i("abk", "constomer======" + bean.getNumber());
            if (friend.getImkey().equals(bean.getNumber())) {
                isCustomer = true;
                break;
            }
        }
        return isCustomer;
    }

    private void getFriendList() {
        mFriendList.clear();
        // Flattens the friends of all teams into one list; a friend listed in two teams appears
        // twice.
        List<TeamBean> teamList = ImManager.getUserBean().getTeamList();
        for (int i = 0; i < teamList.size(); i++) {
            mFriendList.addAll(teamList.get(i).getFriendBeanList());
        }

        // With local numbers "a", "b" and "c", the request carries "a,b,c"; with no friends it
        // carries an empty string.
        String allImkey = getAllImKey();
        FriendListRequestBean bean = new FriendListRequestBean(allImkey);
        BaseRequest request = intoBaseRequest(
                "http://api.translate.example/?mod=Addressbook&act=getFriendList", this, bean,
                FriendListResponseBean.class);
        // putTask returns the id of the queued request, which updateSuccess later matches against.
        mFriendListTaskId = putTask(request, true);
    }

    private String getAllImKey() {
        StringBuffer allImkey = new StringBuffer();
        for (int i = 0; i < mFriendList.size(); i++) {
            FriendBean bean = mFriendList.get(i);
            String imKey = bean.getNumber();
            allImkey.append(imKey);
            if (i != mFriendList.size() - 1)
                allImkey.append(",");
        }
        return allImkey.toString();
    }

    @Override
    public void updateSuccess(String taskid, Message msg, Object entity) {
        super.updateSuccess(taskid, msg, entity);
        // Results for any other task id fall through without touching the list.
        if (mFriendListTaskId.equals(taskid)) {
            if (entity != null) {
                FriendListResponseBean bean = (FriendListResponseBean) entity;
                mSourceDateList = bean.getData();
                // modifyNickeName reads mSourceDateList, so the response data must be assigned
                // first.
                mSourceDateList = modifyNickeName();

                initData();
            }
        }

    }

    /**
     * Builds a new list that keeps only server friends whose imkey equals some local friend's
     * number. A server friend is added once for each matching local entry and renamed to that
     * entry's nickname unless the nickname is empty or the text "null". Server friends with no
     * local match are dropped.
     */
    private List<FriendListResponseBean.Friend> modifyNickeName() {
        List<FriendListResponseBean.Friend> friends = new ArrayList<FriendListResponseBean.Friend>();
        if (mSourceDateList != null) {
            for (int i = 0; i < mSourceDateList.size(); i++) {
                FriendListResponseBean.Friend friend = mSourceDateList.get(i);
                for (int j = 0; j < mFriendList.size(); j++) {
                    FriendBean bean = mFriendList.get(j);
                    String friendImKey = friend.getImkey();
                    String beanImkey = bean.getNumber();
                    if (friendImKey.equals(beanImkey)) {
                        String beanNickName = bean.getNickname();
                        if (!StringUtil.isEmpty(beanNickName)
                                && !beanNickName.equals("null")) {
                            friend.setName(beanNickName);
                        }
                        friends.add(friend);
                    }
                }

            }

            return friends;
        } else {
            // A null response list gives an empty list rather than null, so initData still pushes
            // it to the adapter.
            return friends;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, such as a changed remark on a detail screen, refetches the whole friend
        // list from the teams and the server.
        if (resultCode == RESULT_OK) {
            getFriendList();
        }
    }

    @Override
    protected String getFirstTabTitle() {
        return ResourceUtils.getString(R.string.str_friend_list);
    }

    @Override
    protected String getSecondTabTitle() {
        return ResourceUtils.getString(R.string.str_phone_address_book);
    }

    @Override
    protected String getThirdlyTabTitle() {
        return null;
    }

    @Override
    protected void initHeadView(BaseHeadView headView) {
        headView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        headView.setHeadViewTitleText(getString(R.string.str_address_book));
        headView.openNotifyModel(TgApplication.getInstance(mContext)
                .haveNewMsg());
    }

    @Override
    protected void onViewPagerSelect(int currentPage) {
        // Page 1 is the phone-contacts page; every time it is selected, the contacts are read
        // again.
        if (currentPage == 1)
            showPhoneAddressBook();
    }

    public void showPhoneAddressBook() {

        // Reading contacts happens off the UI thread; the list goes back to mHandler, which tags,
        // sorts and displays it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PhoneAddressBookBean> phonesList = TranslateTools
                        .getPhoneContacts(mContext);
                Message msg = Message.obtain();
                msg.what = MSG_WATH_GET_ADDRESS_BOOK;
                msg.obj = phonesList;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    public List<PhoneAddressBookBean> filledDataAddressBook(
            List<PhoneAddressBookBean> phonesList) {

        // Same tagging rule as filledData, applied to contact names; for example, a name spelled
        // from "li" gets "L", and a non-letter first character gets "#".
        for (int i = 0; i < phonesList.size(); i++) {
            PhoneAddressBookBean sortModel = phonesList.get(i);
            // 汉字转换成拼音
            String sortString = mCharacterParser
                    .getSelling(phonesList.get(i).getContactName())
                    .substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }
        return phonesList;

    }

}
