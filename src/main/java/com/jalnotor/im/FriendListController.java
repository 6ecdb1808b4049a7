/*
 * Builds the friend-list screen on first request, pairs its input box with a FriendAdapter and
 * refreshes that adapter whenever the IM callbacks report team or friend changes. The same input
 * box feeds team creation here and renames in the adapter. Back-key handling lets ChatController
 * consume the key first; otherwise it detaches the list and drops the layout and adapter, so the
 * next getView builds both again.
 */
package com.jalnotor.im;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.ChatMessageBean;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.TeamBean;

import java.util.List;

public class FriendListController implements OnClickListener{
	private Context mConext ;
	private FriendAdapter mAdapter ;
	private View mFriendListLayout ;
	private ExpandableListView mExpandListView ;
	/**
	 * Full-size layout params anchored top-left.
	 */
	private FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,Gravity.LEFT | Gravity.TOP);
	private EditText mEditText ;
	private Button mClearBtn ;
	private TextView mTv1 ;
	private TextView mTv2 ;
	private ChatController mChatController ;
    
	public FriendListController(Context context){
		mConext = context ;
		// This controller's own ChatController gets first refusal of key events in onKeyDown.
		mChatController = new ChatController(context) ;
	}
	
	private void initView(){
		mFriendListLayout = LayoutInflater.from(mConext).inflate(R.layout.im_friend_list, null);
		mFriendListLayout.setBackgroundColor(Color.WHITE);
     	mTv1 = (TextView)mFriendListLayout.findViewById(R.id.tv1);
     	mTv2 = (TextView)mFriendListLayout.findViewById(R.id.tv2);
     	mTv2.setOnClickListener(this);
     	
     	mEditText = (EditText)mFriendListLayout.findViewById(R.id.editText);
     	mClearBtn = (Button)mFriendListLayout.findViewById(R.id.cacel_edit_text);
     	mClearBtn.setOnClickListener(this);
     	
     	mExpandListView = (ExpandableListView)mFriendListLayout.findViewById(R.id.expandListView);
     	mAdapter = new FriendAdapter(mConext);
     	// Must come before any row is bound so the adapter's rename buttons have a box to read.
     	mAdapter.setEditeText(mEditText);
     	mExpandListView.setAdapter(mAdapter);
	}
	
	public View getView(){
		// Lazy build; it also rebuilds after onKeyDown has dropped the layout.
		if(mFriendListLayout == null){
			initView();
		}
		
		return mFriendListLayout ;
	}
	
	public void onMessageRecive(ImManager manager , FriendBean friendBean , ChatMessageBean bean){
		// Goes to the shared ChatController.getInstance(), not the mChatController field.
		ChatController.getInstance().onMessageRecive(manager, friendBean, bean);
	}
	
	public void onTeamRemove(ImManager manager, TeamBean teamBean){
		if(teamBean != null){
			// Both checks skip the refresh before the view is first built and after back has
			// dropped it.
			if(mFriendListLayout != null && mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void onFriendAddCallback(ImManager manager , FriendBean friendBean){
		// A null friend is ignored; the refresh itself re-reads the team list from ImManager.
		if(friendBean != null){
		    if(mFriendListLayout != null && mAdapter != null){
			    mAdapter.notifyDataSetChanged();
		    }
		}
	}
	
    public void onFriendRemove(ImManager manager, FriendBean friendBean){
    	if(friendBean != null){
    		if(mFriendListLayout != null && mAdapter != null){
    		  mAdapter.notifyDataSetChanged();
    		}
    	}
    }
    
    public void onFriendUpdate(ImManager manager, FriendBean friendBean){
    	// Refreshes whatever the bean, unlike the team-remove and friend add/remove callbacks.
    	if(mFriendListLayout != null && mAdapter != null){
    	  mAdapter.notifyDataSetChanged();
    	}
    }
    
    public void onTeamNameModify(ImManager manager, TeamBean teamBean){
    	if(mFriendListLayout != null && mAdapter != null){
    	  mAdapter.notifyDataSetChanged();
    	}
    }
    
    public void onTeamAdd(ImManager manager, TeamBean teamBean){
    	if(mFriendListLayout != null && mAdapter != null){
    	  mAdapter.notifyDataSetChanged();
    	}
    }
    public void onGetFriendList(ImManager manager, List<TeamBean> teamBeanList){
    	if(mFriendListLayout != null && mAdapter != null){
    	  mAdapter.notifyDataSetChanged();
    	}
    }
    
	@Override
	public void onClick(View v) {
		int id = v.getId() ;
		// The clear button empties the shared box; tv2 creates a team named by its text, or shows
		// a toast when it is empty.
		if(id == R.id.cacel_edit_text){
			   mEditText.setText("");
		}else if(id == R.id.tv2){
			   String teamName = mEditText.getEditableText().toString();
			   if(TextUtils.isEmpty(teamName)){
				   Toast.makeText(mConext, "输入框中输入组名", Toast.LENGTH_SHORT).show();
			   }else{
			       ImManager.getInstance().createTeam(teamName);
			   }
		}
	}
	
	 /**
	  * Returns true when the key was consumed, either by the chat controller or by closing the
	  * list.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event){
		 boolean back = false ;
		 if(mChatController.onKeyDown(keyCode, event)){
			  back = true ;
		 }else{
			 // back key closes the friend list if it is attached
			 if(keyCode == KeyEvent.KEYCODE_BACK && mFriendListLayout != null){
			    // Only a layout that is attached to a parent is closed; an unattached one leaves
			    // the key unconsumed.
			    ViewGroup vp = (ViewGroup)mFriendListLayout.getParent(); 
			    if(vp != null){
		    	   vp.removeView(mFriendListLayout);
		    	   mFriendListLayout = null ;
		    	   mAdapter = null ;
		    	   back = true ;
			    }
			 }
	     }
		 
		 return back ;
	 }
}
