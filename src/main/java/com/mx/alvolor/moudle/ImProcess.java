/*
 * Helpers for instant-messaging user data and for rendering chat text. The singleton reads the
 * current user from the IM manager and flattens every team's friends into one list, or into a
 * comma-joined string of their numbers. The static msgHandler scans a message with a
 * caller-supplied regex and looks each match up in the application's face map. It replaces matched
 * text with an animated GIF span or a scaled bitmap span, and uses GIFs only when the total number
 * of matches is below a caller-given limit.
 */
package com.mx.alvolor.moudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.exploit.common.util.log.L;
import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.TeamBean;
import com.jalnotor.im.sdk.bean.UserBean;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.FaceBean;
import com.mx.alvolor.tools.AnimatedGifDrawable;
import com.mx.alvolor.tools.AnimatedImageSpan;
import com.mx.alvolor.tools.IoUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImProcess{
	private ImProcess() {
	}

	private static ImProcess INSTANCE;

	public static ImProcess getInstance() {
		if (INSTANCE == null) {
			synchronized (ImProcess.class) {
				if (INSTANCE == null) {
					INSTANCE = new ImProcess();
				}
			}
		}
		return INSTANCE;
	}
	/**
	 * Read once when the singleton is built; checkOutUserBeanStatus reads it again while it is
	 * still null.
	 */
	private UserBean mUserBean=ImManager.getUserBean();
	
	public List<FriendBean> imGetFriendList(){
		checkOutUserBeanStatus();
		List<FriendBean> data=new ArrayList<FriendBean>();
		// Friends come out in team order, then in each team's own list order.
		for(TeamBean bean:mUserBean.getTeamList()){
			data.addAll(bean.getFriendBeanList());
		}
		return data;
	}
	
	public String imGetFriendListImKey(){
		checkOutUserBeanStatus();
		StringBuilder sb=new StringBuilder();
		List<FriendBean> data=imGetFriendList();
		for(FriendBean fb:data){
			sb.append(fb.getNumber()+",");
		}
		// Drops the trailing comma, so friends numbered 11 and 12 give "11,12". With no friends
		// the builder stays empty and an empty string is returned.
		if(sb.length()>1){sb.deleteCharAt(sb.length()-1);}
		L.d("imGetFriendListImKey-->"+sb.toString());
		return sb.toString();
	}
	
	public void checkOutUserBeanStatus(){
		if(mUserBean==null){
			mUserBean=ImManager.getUserBean();
		}
	}
	
	public static SpannableStringBuilder msgHandler(Context context,String msg, String regex,
			TextView textView,int count,int picWidth, int picHeight) {
    	Map<String, FaceBean> faces=TgApplication.getInstance(context).getDataContainer().getQqFace(context);
        SpannableStringBuilder spannable = new SpannableStringBuilder(msg);        
        Pattern           patten = Pattern.compile(regex);
        Matcher           matcher = patten.matcher(msg);
        // The first pass counts every match, including empty ones and keys missing from the face
        // map, and this total decides between GIF and static rendering. A fresh matcher is then
        // built for the second pass.
        int matcherCount=0;
        while(matcher.find()){
        	matcherCount++;
        }
        matcher.reset();
        matcher = patten.matcher(msg);
        L.d("matcherCount------->"+matcherCount);
        while (matcher.find()) {
            String key = matcher.group();            
            // Skipping empty matches keeps a regex that can match zero characters from producing
            // empty spans.
            if ("".equals(key)) {
                continue;
            }            
            FaceBean faceBean= faces.get(key);
            if (faceBean == null) {
                continue;
            }
            // For example, with count 5 a message of 3 matches gets GIF spans, while 5 or more
            // matches get static images only. If a GIF fails, the static image is used instead.
            if(matcherCount<count){
            	try {
            		gifTextMixed(context,msg,faceBean,textView,matcher,spannable);
				} catch (Exception e) {
					e.printStackTrace();
					imageTextMixed(context,msg,faceBean,matcher,spannable,picWidth,picHeight);
				}
            }else{
            	try {
            		imageTextMixed(context,msg,faceBean,matcher,spannable,picWidth,picHeight);
				} catch (Exception e) {
					e.printStackTrace();
					imageTextMixed(context,msg,faceBean,matcher,spannable,picWidth,picHeight);
				}
            }
            
        }
        return spannable;

    }
	/**
	 * 处理gif动画效果
	 * @param msg
	 * @param faceBean
	 * @param textView
	 * @param matcher
	 * @param spannable
	 * @throws Exception
	 */
	private static void gifTextMixed(Context context,final String msg,
							FaceBean faceBean, final TextView textView,
							Matcher matcher, SpannableStringBuilder spannable)
							throws Exception {
		// The GIF is read from the app's assets at the face's path. The update listener redraws
		// the TextView for each frame, and the stream is closed after the drawable is built.
		InputStream source = context.getAssets().open(faceBean.getPath());
		if (source != null) {
			spannable.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(source,
					new AnimatedGifDrawable.UpdateListener() {
						@Override
						public void update() {
							textView.postInvalidate();
						}
					})), matcher.start(), matcher.end(), 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			IoUtils.closeStream(source);
		}
	}
	/**
	 * 处理png方法
	 * @param msg
	 * @param faceBean
	 * @param matcher
	 * @param spannable
	 * @param picWidth
	 * @param picHeight
	 */
	private static void imageTextMixed(Context context,String msg,
										FaceBean faceBean, Matcher matcher,
										SpannableStringBuilder spannable,
										int picWidth, int picHeight) {
		Bitmap bitmap =faceBean.getBitmap();
		if (bitmap != null) {
			// A zero width or height means the bitmap's own size is used; otherwise a scaled copy
			// at the requested size is made.
			if (picWidth == 0 || picHeight == 0) {
				picWidth = bitmap.getWidth();
				picHeight = bitmap.getHeight();
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, picWidth, picHeight, true);
			
			ImageSpan imageSpan = new ImageSpan(context,bitmap);
			spannable.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
