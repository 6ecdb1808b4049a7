/*
 * Lets the user look up another member by the text typed into a search field and open that
 * member's detail screen. The search button has two roles, chosen by the text watcher: with text
 * it sends a search request, and with an empty field it cancels search mode. Tapping the field
 * slides the header up out of view. When that animation ends, the header is hidden and the button
 * is shown; cancelling slides the header back. The network reply comes back through updateSuccess,
 * matched by task id, and fills the list that item clicks read from.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.StringUtil;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.adapter.SearchFriendAdapter;
import com.mx.alvolor.bean.SearchMemberRequestBean;
import com.mx.alvolor.bean.SearchMemberResponseBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.view.BaseHeadView;

import java.util.List;

/**
 * 添加好友界面
 * 
 */
public class AddFriedActivity extends BaseUIActivity implements View.OnClickListener {
	private BaseHeadView mHeadView;
	private Button mSearcherBtn;
	private EditText mSeacherEt;
	private ListView mSearchFriendLv;
	private TranslateAnimation mShowAction;
	private TranslateAnimation mHiddenAction;

	private SearchFriendAdapter mAdapter;
	private List<SearchMemberResponseBean.Member> mData;
	private LinearLayout mSearchResultLl;
	/**
	 * True when the field holds text, so the button searches; false when the field is empty, so
	 * the button cancels.
	 */
	private boolean mIsSearchOrCancel = false;

	/**
	 * Task id returned by putTask, kept so updateSuccess can pick this search's reply out of other
	 * finished tasks.
	 */
	private String mSearchTaskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_add_friend);
		initView();
		initEvent();
		initTopbar();
		// Both animations are built here, after the click listeners are set, because the field
		// click and the cancel path start them.
		initAnimation();
	}

	protected void initView() {
		mSeacherEt = (EditText) findViewById(R.id.searcher_friend_et);
		mSearcherBtn = (Button) findViewById(R.id.search_btn);
		mSearchFriendLv = (ListView) findViewById(R.id.search_friend_lv);
		mSearchResultLl = (LinearLayout) findViewById(R.id.search_result_ll);
		mSearchResultLl.setVisibility(View.GONE);
	}

	protected void initEvent() {
		mSeacherEt.setOnClickListener(this);
		mSearcherBtn.setOnClickListener(this);
		mSeacherEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text switches the button to search, even spaces only;
				// searcheMember trims the text and sends nothing when it is blank.
				if (s.length() > 0) { // 搜索
					mSearcherBtn.setText(R.string.str_search);
					mIsSearchOrCancel = true;
				} else { // 取消
					mSearcherBtn.setText(R.string.str_cancel);
					mIsSearchOrCancel = false;
				}
			}

		});
		mSearchFriendLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The position indexes mData, which updateSuccess sets to the same list it gives
				// the adapter, so the rows and the list stay in step.
				bundle.putString("imkey", mData.get(position).getImkey());
				startActivity(FriendDetailActivity.class, bundle);
			}

		});
		// The adapter is only attached to the list once a search result arrives.
		mAdapter = new SearchFriendAdapter(this);
	}

	protected void initTopbar() {
		mHeadView.setHeadViewTitleText(ResourceUtils.getString(R.string.str_add_friend));
		mHeadView.setHeadViewBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initBottombar() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searcher_friend_et:
			showSearcherView();
			break;
		case R.id.search_btn: // 根据状态判断搜索或取消
			if (mIsSearchOrCancel) { // 搜索
				// The result panel is shown before the request is sent, so it stays visible even
				// when blank input sends no request.
				mSearchResultLl.setVisibility(View.VISIBLE);
				searcheMember();
			} else { // 取消
				// Cancel undoes the search mode: the header slides back in, the button hides and
				// the soft keyboard closes.
				mHeadView.setVisibility(View.VISIBLE);
				mHeadView.startAnimation(mShowAction);
				mSearcherBtn.setVisibility(View.GONE);
				ProcessTools.closeBoard(this, mSeacherEt);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索好友
	 */
	private void searcheMember() {
		// The text is trimmed, so "  123 " is sent as "123"; empty or whitespace-only input sends
		// no request and leaves mSearchTaskId unchanged.
		String mobile = mSeacherEt.getText().toString().trim(); // 获取输入框中搜索的字段
		if (!StringUtil.isEmpty(mobile)) {
			SearchMemberRequestBean bean = new SearchMemberRequestBean(mobile);
			BaseRequest request =
					intoBaseRequest("http://api.translate.example/?mod=member&act=searchMember", this, bean,
							SearchMemberResponseBean.class);
			mSearchTaskId = putTask(request, true);
		}

	}

	/**
	 * 隐藏标题栏,进入搜索状态
	 */
	private void showSearcherView() {
		// The header stays visible while sliding; the listener set in initAnimation hides it when
		// the slide ends.
		mHeadView.startAnimation(mHiddenAction);
	}

	/**
	 * 初始化标题栏的显示和隐藏动画
	 */
	private void initAnimation() {
		// 显示动画效果
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(300);
		mShowAction.setFillAfter(true);
		// 隐藏动画效果
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(300);
		mShowAction.setFillAfter(true);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The header is set GONE only at the end of the slide, so the content moves up
				// after the header has left the screen.
				mHeadView.setVisibility(View.GONE);
				mSearcherBtn.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * 更新数据
	 */
	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		if (mSearchTaskId.equals(taskid)) {
			if (entity != null) {
				SearchMemberResponseBean bean = (SearchMemberResponseBean) entity;
				// Each reply replaces the whole list, and the adapter is set again so the rows
				// show the new result.
				mData = bean.getData();
				mAdapter.setData(mData);
				mSearchFriendLv.setAdapter(mAdapter);
			}
		}
	}
}
