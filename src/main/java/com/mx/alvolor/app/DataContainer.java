/*
 * Process-wide singleton holding state shared across screens: a map of emoji face bitmaps loaded
 * from the face/base_face asset folder, the current user, the last location and a jump-to-messages
 * flag. The application loads the faces once, and later readers go through getQqFace, which loads
 * them itself if the map is still null.
 */
package com.mx.alvolor.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.location.BDLocation;
import com.exploit.common.util.ResourceUtils;
import com.mx.alvolor.bean.FaceBean;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.tools.FaceNameComparator;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序全局的数据容器
 */
public class DataContainer implements Constant{
	
	/**
	 * Keyed by "[emjon:N]", where N is the position parsed from the face's asset path; null until
	 * the first load.
	 */
	private Map<String, FaceBean> mFaces;
	private boolean mJumpMsgFrag;
	private UserInfo userInfo;
	private static DataContainer instance;
	private BDLocation mBdLocation;
	
	private DataContainer(){}
	
	/**
	 * The check and the creation both run under the class lock, so concurrent first calls still
	 * get a single instance.
	 */
	public static  DataContainer getInstance(){
		synchronized (DataContainer.class) {
			if(instance == null){
				instance = new DataContainer();
			}
		}
		return instance;
	}
	
	public Map<String, FaceBean> loadFacesFromLocal(Context context){
		// Each call builds a new map and replaces the old one, so faces from an earlier load are
		// dropped.
		mFaces = new HashMap<String, FaceBean>();
		String[] facesPath = ResourceUtils.getFromAssets("face/base_face", context);
		for(int i = 0; i < facesPath.length; i++){
			if(!"".equals(facesPath[i])){
				FaceBean face = new FaceBean();
				String faceFullPath = "face/base_face"+File.separator+facesPath[i];
				int position = FaceNameComparator.parsePath(faceFullPath);
				Bitmap faceImg = null;
				try {
					faceImg = BitmapFactory.decodeStream(context.getAssets().open(faceFullPath));
				} catch (IOException e) {
					e.printStackTrace();
				}
				face.setBitmap(faceImg);
				face.setPath(faceFullPath);
				face.setPosition(position);
				// For a path parsed to position 12 the key is "[emjon:12]". Two files with the
				// same position leave only the later one. A face whose asset failed to open is
				// still stored, with a null bitmap.
				mFaces.put(String.format("[emjon:%s]", position+""), face);
			}
		}
		return mFaces;
	}
	
	public Map<String, FaceBean> getQqFace(Context context){
		return mFaces==null?loadFacesFromLocal(context):mFaces;
	}

	public boolean ismJumpMsgFrag() {
		return mJumpMsgFrag;
	}

	public void setmJumpMsgFrag(boolean mJumpMsgFrag) {
		this.mJumpMsgFrag = mJumpMsgFrag;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		// A null argument is ignored, so this method never clears the current user.
		if(userInfo != null){
			if(this.userInfo != null){
				this.userInfo = null;
			}
			this.userInfo = userInfo;
		}
	}

	public BDLocation getBdLocation() {
		return mBdLocation;
	}

	public void setBdLocation(BDLocation mBdLocation) {
		this.mBdLocation = mBdLocation;
	}
}
