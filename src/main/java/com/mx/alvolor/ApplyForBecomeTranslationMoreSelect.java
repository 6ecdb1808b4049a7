/*
 * Lets the user pick items from a server-supplied list and hands the picks back to the caller.
 * With the default entrance 2194 the items are dictionary languages; otherwise they are scenes.
 * initData sends one request, and updateSuccess appends the parsed rows to the list that the
 * active adapter already holds, then refreshes it. Each adapter's checkbox listener keeps a
 * selector list in step with the ticked rows. onBack returns that list as the "_list" extra, with
 * result 2096 for languages or 2099 for scenes, and then finishes.
 */
package com.mx.alvolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.DictResponseBean;
import com.mx.alvolor.bean.SceneResponseBean;
import com.mx.alvolor.bean.SelectDirtionaryBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述：选择语言或者翻译方向
 */
public class ApplyForBecomeTranslationMoreSelect extends BaseUIActivity
{

	private BaseHeadView mHeadView;
	private ListView mListView;
	/**
	 * Task ids returned by putTask; updateSuccess tells responses apart by them, and the id for
	 * the mode not in use stays null, so it never matches.
	 */
	private String mAllSceneId, mAllLanguageTaskId;
	private MyAdapter mAdapter;
	/**
	 * Mode of the screen, read from the "_entrance" extra with 2194 as default; initData, initView
	 * and onBack each branch on it.
	 */
	private int mEntrance;
	/**
	 * Source lists handed to the adapters by reference in initView; updateSuccess appends server
	 * results to these same list objects, so a refresh is enough to show them.
	 */
	private List<SelectDirtionaryBean> mDicts;
	private List<SceneResponseBean.Scene> mDatas;
	private MySelectTranslateOrientionAdapter mOrientionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(mContext);
		// Must run before initData and initView, which both branch on mEntrance.
		initJudge();
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_choose_translation_language);
		// initData comes before initView because the adapters are built around the lists created
		// here.
		initData();
		initView();
		initTopbar();
		initEvent();
	}

	private void initJudge()
	{
		mEntrance = getIntent().getIntExtra("_entrance", 2194);
	}

	private void initData()
	{
		if (mEntrance == 2194)
		{
			mDicts = new ArrayList<SelectDirtionaryBean>();
			// The response is parsed as DictResponseBean and handled in the mAllLanguageTaskId
			// branch of updateSuccess.
			BaseRequest request = intoBaseRequest("http://api.app.example/?mod=dictionary&act=getlanguages", this, null, DictResponseBean.class);
			mAllLanguageTaskId = putTask(request, true);
		}
		else
		{
			mDatas = new ArrayList<SceneResponseBean.Scene>();
			getAllScene();
		}
	}

	private void getAllScene()
	{
		BaseRequest request = intoBaseRequest("http://api.app.example/?mod=Translate&act=getAllScene", this, null, SceneResponseBean.class);
		mAllSceneId = putTask(request, true);
	}

	@Override
	protected void initView()
	{
		mAdapter = new MyAdapter(mContext, mDicts);
		mListView = (ListView) findViewById(R.id.lv_list);

		// The scene adapter and the changed description are used only for 2195; every other
		// entrance shows the language adapter.
		if (mEntrance == 2195)
		{
			TextView tvDes = (TextView) findViewById(R.id.tv_des);
			tvDes.setText(getString(R.string.str_select_translate_orienition));
			mOrientionAdapter = new MySelectTranslateOrientionAdapter(mContext, mDatas);
			mListView.setAdapter(mOrientionAdapter);
		}
		else
		{
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void initEvent()
	{

	}

	@Override
	protected void initTopbar()
	{
		mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
		mHeadView.setHeadViewTitleText(getString(R.string.str_translation_language));
		mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
		// The header back button shares onBack with the system back key, so both paths return the
		// selection the same way.
		mHeadView.setHeadViewBackListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBack();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		onBack();
	}

	private void onBack()
	{
		if (mEntrance == 2194)
		{
			List<SelectDirtionaryBean> container = mAdapter.getContainer();
			// An empty selection finishes without setResult. In language mode a non-empty
			// selection needs at least two items: one ticked language shows a toast and keeps the
			// screen open, while three return code 2096.
			if (!container.isEmpty())
			{
				if (container.size() < 2)
				{
					showToast(getString(R.string.str_select_two_language));
					return;
				}
				Intent it = new Intent();
				// The adapter's own ArrayList is passed rather than a copy; the cast holds because
				// ArrayList is Serializable.
				it.putExtra("_list", (Serializable) container);
				setResult(2096, it);
			}
		}
		else
		{
			List<SceneResponseBean.Scene> container = mOrientionAdapter.getContainer();
			// Scenes have no minimum count; any non-empty selection is returned with code 2099.
			if (!container.isEmpty())
			{
				Intent it = new Intent();
				it.putExtra("_list", (Serializable) container);
				setResult(2099, it);
			}
		}
		defaultFinish();
	}

	@Override
	protected void initBottombar()
	{

	}

	/**
	 * Adapter for language rows; mSelector holds the ticked beans in the order they were ticked
	 * and is what onBack returns.
	 */
	private class MyAdapter extends BaseAdapter<SelectDirtionaryBean> implements View.OnClickListener
	{
		private List<SelectDirtionaryBean> mSelector = new ArrayList<SelectDirtionaryBean>();

		public MyAdapter(Context con, List<SelectDirtionaryBean> data)
		{
			super(con, data, R.layout.item_select_language);
		}

		public List<SelectDirtionaryBean> getContainer()
		{
			return mSelector;
		}

		private void addContainer(SelectDirtionaryBean dictionary)
		{
			// The contains check, which goes by the bean's equals, stops a bean from being added
			// twice when its row is bound again.
			if (!mSelector.contains(dictionary))
			{
				mSelector.add(dictionary);
			}
		}

		public boolean isExitContainer(int position)
		{
			SelectDirtionaryBean d = mDatas.get(position);
			return mSelector.contains(d);
		}

		private void deleteContainer(DictResponseBean.Dictionary dictionary)
		{
			if (mSelector.contains(dictionary))
			{
				mSelector.remove(dictionary);
			}
		}

		@Override
		public void convert(ViewHolder viewHolder, final SelectDirtionaryBean t, final int position, View convertView)
		{
			RelativeLayout layout = (RelativeLayout) viewHolder.getIdByView(R.id.rl_select_language);
			final CheckBox selectBox = (CheckBox) viewHolder.getIdByView(R.id.cb_select_box);
			TextView name = (TextView) viewHolder.getIdByView(R.id.tv_name);
			name.setText(t.getWord());
			layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A row tap only flips the bean flag and asks for a refresh; the selector list
					// changes later, when the row is bound again and setChecked below changes the
					// box and fires its listener.
					t.setSelect(!t.isSelect());
					updateListView();
				}
			});
			// The listener of this row is set before the state, so a recycled view's old listener
			// never hears it; a tick on the box itself also sets the bean's flag.
			selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					t.setSelect(isChecked);
					if (isChecked)
					{
						addContainer(mDatas.get(position));
					}
					else
					{
						deleteContainer(mDatas.get(position));
					}
				}
			});
			// Restores the box from the bean flag because rows are reused for other positions;
			// when the state actually changes, this fires the listener set just above.
			selectBox.setChecked(t.isSelect());

		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			}
		}
	}

	/**
	 * Same scheme as MyAdapter, but for scene rows showing each scene's title; its selector is
	 * what onBack returns with code 2099.
	 */
	public class MySelectTranslateOrientionAdapter extends BaseAdapter<SceneResponseBean.Scene>
	{
		private List<SceneResponseBean.Scene> mSelector = new ArrayList<SceneResponseBean.Scene>();

		public MySelectTranslateOrientionAdapter(Context con, List<SceneResponseBean.Scene> data)
		{
			super(con, data, R.layout.item_select_language);
		}

		public List<SceneResponseBean.Scene> getContainer()
		{
			return mSelector;
		}

		private void addContainer(SceneResponseBean.Scene s)
		{
			if (!mSelector.contains(s))
			{
				mSelector.add(s);
			}
		}

		private void deleteContainer(SceneResponseBean.Scene s)
		{
			if (mSelector.contains(s))
			{
				mSelector.remove(s);
			}
		}

		@Override
		public void convert(ViewHolder viewHolder, final SceneResponseBean.Scene t, final int position, View convertView)
		{
			RelativeLayout layout = (RelativeLayout) viewHolder.getIdByView(R.id.rl_select_language);
			final CheckBox selectBox = (CheckBox) viewHolder.getIdByView(R.id.cb_select_box);
			TextView name = (TextView) viewHolder.getIdByView(R.id.tv_name);
			name.setText(t.getTitle());
			layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					t.setSelect(!t.isSelect());
					updateListView();
				}
			});
			selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					t.setSelect(isChecked);
					if (isChecked)
					{
						addContainer(mDatas.get(position));
					}
					else
					{
						deleteContainer(mDatas.get(position));
					}
				}
			});
			selectBox.setChecked(t.isSelect());

		}
	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity)
	{
		super.updateSuccess(taskid, msg, entity);
		// Scene results are appended only on code "200"; any other code is dropped without a
		// message.
		if (taskid.equals(mAllSceneId))
		{
			SceneResponseBean bean = (SceneResponseBean) entity;
			if (bean.getCode().equals("200"))
			{
				mDatas.addAll(bean.getData());
				mOrientionAdapter.updateListView();
			}
		}
		else if (taskid.equals(mAllLanguageTaskId))
		{
			DictResponseBean bean = (DictResponseBean) entity;
			if (bean.getCode().equals("200"))
			{
				for (DictResponseBean.Dictionary d : bean.getData())
				{
					// Each language is wrapped with its select flag false, so every row starts
					// unticked.
					mDicts.add(new SelectDirtionaryBean(false, d.getDictid(), d.getKey(), d.getWord(), d.getSort()));
				}
				mAdapter.updateListView();
			}
			else
			{
				// Language failures show the server's message, and the list stays empty.
				showToast(bean.getMessage());
			}
		}
	}
}
