/*
 * Shows the user's teams as groups of an expandable list, with each team's friends as its
 * children, reading the team list live from ImManager.getUserBean() on every call instead of
 * keeping a copy, so the list only changes on screen after notifyDataSetChanged. Group and child
 * rows carry buttons that send edits straight to ImManager: rename or remove a team, and remove,
 * rename, chat with or move a friend. Renames read their text from one EditText that must be
 * handed in through setEditeText before any of those buttons is clicked.
 */
package com.jalnotor.im;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.TeamBean;

import java.util.List;

public class FriendAdapter extends BaseExpandableListAdapter{
   public Context mContext ;
   /**
    * Shared input box whose text is the new team name or friend note; it is null until
    * setEditeText is called.
    */
   private EditText mEditText ;
   
   public FriendAdapter(Context context){
	   mContext = context ;
   }
   
   public void setEditeText(EditText editText){
	   mEditText = editText ;
   }
   
   public void updateTeamName(TeamBean bean){
   }
   
   @Override
  public int getGroupCount() {
	   // A null team list counts as zero groups.
	   List<TeamBean> teamBeanList = ImManager.getUserBean().getTeamList() ;
	   return (teamBeanList == null ? 0 : teamBeanList.size());
  }

  @Override
  public int getChildrenCount(int groupPosition) {
	  // Any null along the path (team list, team or friend list) gives zero children.
	  List<TeamBean> teamBeanList = ImManager.getUserBean().getTeamList() ;
	  
	  int count = 0 ;
	  TeamBean tempBean = null ;
	  if(teamBeanList != null){
		   tempBean = teamBeanList.get(groupPosition) ;
		  
		  if(tempBean != null){
		     List<FriendBean> friendBeanList = tempBean.getFriendBeanList() ;
		     if(friendBeanList != null){
		    	  count = friendBeanList.size() ;
		     }
		  }
	  }
	  return count;
   }

  @Override
  public Object getGroup(int groupPosition) {
	   // Unlike the count methods, this reads the list with no null checks.
	   return ImManager.getUserBean().getTeamList().get(groupPosition) ;
   }

   @Override
   public Object getChild(int groupPosition, int childPosition) {
	   List<TeamBean> teamBeanList = ImManager.getUserBean().getTeamList() ;
		  
		  Object object = null ;
		  TeamBean tempBean = null ;
		  if(teamBeanList != null){
			   tempBean = teamBeanList.get(groupPosition) ;
			  
			  if(tempBean != null){
			     List<FriendBean> friendBeanList = tempBean.getFriendBeanList() ;
			     if(friendBeanList != null){
			        object = friendBeanList.get(childPosition) ;
			     }
			  }
		  }
		  return object ;
   }

   @Override
   public long getGroupId(int groupPosition) {
	   // Every group and child reports id 0, matched by hasStableIds returning false.
	   return 0 ;
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
	   return 0 ;
   }

   @Override
   public boolean hasStableIds() {
	   return false ;
   }
   
   /**
    * Caches the findViewById results for a group row; it is stored as the row's tag so a recycled
    * row skips the lookups.
    */
   private class GroupViewHolder{
	   TextView  mTeamNameText ;
	   TextView  mModifyTeamNameText ;
	   TextView  mRemoveTeamText ;
	   TextView  mFriendLengthText ;
   }
      
 
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
		View convertView, ViewGroup parent) {
	  GroupViewHolder holder = null;
	  if (convertView == null) {
		   convertView = LayoutInflater.from(mContext).inflate(R.layout.im_friend_team, null);
     	   convertView.setBackgroundColor(Color.WHITE);
     	   holder = new GroupViewHolder();
     	   holder.mTeamNameText = (TextView)convertView.findViewById(R.id.team_name);
     	   holder.mModifyTeamNameText = (TextView)convertView.findViewById(R.id.modify_team_name);
     	   holder.mRemoveTeamText = (TextView)convertView.findViewById(R.id.team_remove);
     	   holder.mFriendLengthText = (TextView)convertView.findViewById(R.id.friend_length);
     	   convertView.setTag(holder);
	   }else{
		    holder = (GroupViewHolder) convertView.getTag();
	   }
	   
	   // Listeners are set again on each bind because a recycled row may have shown a different
	   // team before; the final team is what the click handlers act on.
	   final TeamBean team = (TeamBean) getGroup(groupPosition) ;
	   
	   holder.mTeamNameText.setText(team.getName());
	   
	   holder.mModifyTeamNameText.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			// If the box is empty a toast asks for a team name; otherwise the trimmed-free text is
			// sent as the new name for this team's id.
			String teamName = mEditText.getEditableText().toString();
			if(TextUtils.isEmpty(teamName)){
			    Toast.makeText(mContext , "在输入框中输入组名", Toast.LENGTH_SHORT).show();
			}else{
				ImManager.getInstance().modifyTeam(team.getId(), mEditText.getEditableText().toString());
			}
		}
	            	   
	   });
	   
	   holder.mRemoveTeamText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// team id 0 is the default team
				if(team.getId() == 0){
					Toast.makeText(mContext, "不能删除默认组", Toast.LENGTH_SHORT).show();
				}else{
					ImManager.getInstance().removeTeam(team.getId());		
				}
			}
		            	   
		   });
	    
	   // Uses the same null-safe count as the list, so a team with no friend list shows 0.
	   holder.mFriendLengthText.setText(getChildrenCount(groupPosition) + "个好友");
	   
	   return convertView;
  }

  /**
   * Caches the child row's views the same way GroupViewHolder does for group rows.
   */
  private class ItemViewHolder{
	   TextView mNameText ;
	   TextView mNickNameText ;
	   TextView mDeleteText ;
	   TextView mModifyText ;
	   TextView mChatText ;
	   TextView mStatusText ;
	   TextView mMoveText ;
  }


  @Override
  public View getChildView(int groupPosition, int childPosition,
		boolean isLastChild, View convertView, ViewGroup parent) {
	  ItemViewHolder holder = null;
	  if (convertView == null) {
		  
		  convertView = LayoutInflater.from(mContext).inflate(R.layout.im_friend_item, null);
     	  
     	  holder = new ItemViewHolder() ;
     	  holder.mNameText = (TextView) convertView.findViewById(R.id.name) ;
     	  holder.mNickNameText = (TextView) convertView.findViewById(R.id.nickname) ;
     	  holder.mDeleteText = (TextView) convertView.findViewById(R.id.delete);
     	  holder.mModifyText = (TextView) convertView.findViewById(R.id.modify);
     	  holder.mChatText = (TextView) convertView.findViewById(R.id.chat) ;
     	  holder.mStatusText = (TextView) convertView.findViewById(R.id.status);
     	  holder.mMoveText = (TextView) convertView.findViewById(R.id.move) ;
     	  convertView.setTag(holder);
		  
	  }else{
		  holder = (ItemViewHolder)convertView.getTag();
	  }
	   
     final FriendBean bean = (FriendBean) getChild(groupPosition, childPosition) ;
     holder.mNameText.setText(bean.getName());
     // When the nickname is null or empty the friend's number is shown in its place.
     if(!TextUtils.isEmpty(bean.getNickname())){
    	 holder.mNickNameText.setText(bean.getNickname());
     }else{
    	 holder.mNickNameText.setText(bean.getNumber());
     }
     // Unknown status codes map to an empty string.
     holder.mStatusText.setText(getStatusMessage(bean.getStatus()));
    
     holder.mDeleteText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				ImManager.getInstance().removeFriend(bean.getNumber());
			}
		            	   
		   });
     // Same pattern as the team rename: an empty box shows a toast, otherwise the text becomes
     // this friend's note, keyed by number.
     holder.mModifyText.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			String otherName = mEditText.getEditableText().toString();
			if(TextUtils.isEmpty(otherName)){
			    Toast.makeText(mContext , "在输入框中输入备注名", Toast.LENGTH_SHORT).show();
			}else{
				ImManager.getInstance().modifyFriend(bean.getNumber(), mEditText.getEditableText().toString());
			}
		}
	            	   
	   });
     holder.mChatText.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			ChatController.getInstance().showChat(bean);
		}
	            	   
	   });
    
     holder.mMoveText.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			showSelectTeamDialog(bean);
		}
	            	   
	   });

	  return convertView;
  }
  
  /**
   * Lists every team by name in a single-choice dialog and moves the friend to the picked one
   * through teamAdd; with fewer than two teams it only shows a toast.
   */
  private void showSelectTeamDialog(FriendBean currentBean){
		List<TeamBean> beanList = ImManager.getUserBean().getTeamList() ;
		if(beanList != null && beanList.size() >= 2){
			// Stays 0 if no team id matches the friend's team id, so the first team is then
			// preselected.
			int sourceItem = 0 ;
			int size = beanList.size() ;
			String[] teamNameList = new String[size] ;
			// teamNameList index i matches beanList index i, so the dialog's "which" can be used
			// directly on beanList.
			for(int i = 0 ; i < size ; i++){
				TeamBean tempBean = beanList.get(i) ;
				teamNameList[i] = tempBean.getName();
				if(currentBean.getTeamId() == tempBean.getId()){
					sourceItem = i ;
				}
			}
			
			// Example: teams with ids 0, 3, 7 and a friend in team 7 give sourceItem 2; tapping
			// item 2 shows the "already in this group" toast, tapping item 0 calls teamAdd(0,
			// number).
			final int dstItem = sourceItem ;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("选择要移动到的组");
			builder.setSingleChoiceItems(teamNameList, sourceItem,
			  new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			          // The dialog closes on any tap, before the choice is checked.
			          dialog.dismiss();
			          if(dstItem ==  which){
			        	  Toast.makeText(mContext, "当前就是这个组", Toast.LENGTH_SHORT).show();
			          } else{
			        	  // beanList is the list read when the dialog opened, not a fresh read at
			        	  // tap time.
			        	  TeamBean dstBean = beanList.get(which) ;
			        	  ImManager.getInstance().teamAdd(dstBean.getId(), currentBean.getNumber());
			          }
			      }
			  });
			
			Dialog dialog = builder.create();
			dialog.show();
		}else{
			Toast.makeText(mContext, "当前只有一个组", Toast.LENGTH_SHORT).show();
		}
	}
  

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
	   // Children are not selectable; actions come only from the row's buttons.
	   return false;
  }
  
  /**
   * Turns a FriendBean status code into its display label; any code outside the five cases returns
   * an empty string.
   */
  public static String getStatusMessage(int status){
	  String message = "" ;
	  switch(status){
	     case FriendBean.STATUS_OFFLINE:
	        message = "离线" ;
	        break ;
	     case FriendBean.STATUS_ONLINE:
		     message = "在线" ;
		     break ;
	     case FriendBean.STATUS_BUSY:
		     message = "忙碌" ;
		     break ;
	     case FriendBean.STATUS_LEAVE:
		     message = "离开" ;
		     break ;
	     case FriendBean.STATUS_STEALTH:
		     message = "隐身" ;
		     break ;
	  }
	  
	  return message ;
  }
}
