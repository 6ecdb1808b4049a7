/*
 * Shows a grid of label members with an extra "add" cell after the data. `initView` seeds `mDatas`
 * with four null entries and binds the adapter. The adapter reports one more cell than the list
 * holds, returns null for that extra position and draws it as the add button; the other cells show
 * a delete icon and a placeholder nickname.
 */
package com.mx.alvolor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.RoundImageView;
import com.mx.alvolor.view.SupportScrollConflictGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑标签页面
 * 
 */
public class EditLabelActivity extends BaseUIActivity {
	
	/** 当前入口 */
	private int mCurrentEntrance;
	private BaseHeadView mHeadView;
	private SupportScrollConflictGridView mGvMember;
	private EditLableAdapter mAdapter;
	private EditText mInputBox;
	private List<String> mDatas = new ArrayList<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		judgeEntrance();
		mHeadView = new BaseHeadView(mContext);
		this.setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_edit_label);
		initView();
		initTopbar();
		initEvent();
	}

	/** 获取入口 */
	private void judgeEntrance() {
		// Defaults to 119 when the extra is missing.
		mCurrentEntrance = getIntent().getIntExtra("_entrance", 119);
	}
	
	@Override
	protected void initView() {
		// Four placeholder null entries give the grid four member cells plus the add cell.
		mDatas.add(null);
		mDatas.add(null);
		mDatas.add(null);
		mDatas.add(null);
		mAdapter = new EditLableAdapter(mContext, mDatas);
		mInputBox = (EditText)findViewById(R.id.et_inputbox);
		mGvMember = (SupportScrollConflictGridView)findViewById(R.id.gv_member);
		mGvMember.setAdapter(mAdapter);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initTopbar() {
		
	}

	@Override
	protected void initBottombar() {
	}
	
	/**
	 * Backed by the same `mDatas` list as the activity, so `convert` compares `position` against
	 * its size.
	 */
	public class EditLableAdapter extends BaseAdapter<String> {

		public EditLableAdapter(Context con, List<String> data) {
			super(con, data, R.layout.item_edit_label);
		}
		
		@Override
		public int getCount() {
			// The extra position is the add cell; with four entries the grid shows five cells,
			// positions 0 to 4.
			return super.getCount() + 1;
		}
		
		@Override
		public String getItem(int position) {
			String s = null;
			try {
				// For the add cell's position, an exception from the base class is swallowed and
				// the item is null.
				s = super.getItem(position);
			} catch (Exception e) {
			}
			return s;
		}

		@Override
		public void convert(ViewHolder viewHolder, String t, int position, View convertView) {
			RoundImageView imageView = (RoundImageView) viewHolder.getIdByView(R.id.iv_head);
			ImageView deleteImage = (ImageView) viewHolder.getIdByView(R.id.item_delete_pic);
			TextView tvName = (TextView) viewHolder.getIdByView(R.id.tv_name);
			// Position equal to `mDatas.size()` is the add cell: delete icon hidden, "add" text
			// and icon shown. Member cells show only the placeholder nickname, and their image is
			// left unset.
			if (position >= mDatas.size()) {
				deleteImage.setVisibility(View.GONE);
				tvName.setText(getString(R.string.str_add));
				imageView.setImageResource(R.drawable.icon_grey_add);
			}else {
				deleteImage.setVisibility(View.VISIBLE);
				tvName.setText(getString(R.string.str_test_nick));
			}
		}
		
	}

}
