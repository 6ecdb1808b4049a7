/*
 * Application entry point. On creation it starts the app's SDKs and services, prepares the image
 * cache folder and the shared image loader, and preloads the emoji faces into the DataContainer
 * singleton. It also holds app-wide state: static location helper, scene data, data container and
 * application instance, plus a customer-service list and a new-message flag. Push aliases pass
 * through three steps. setAlias validates the alias and posts a message. The handler calls JPush.
 * The callback then records success in the "sp_app" preferences, or reposts the same alias a
 * minute later on a timeout.
 */
package com.mx.alvolor.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.exploit.common.MyApp;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.common.util.StringUtil;
import com.iflytek.cloud.SpeechUtility;
import com.jalnotor.im.sdk.bean.CustomServiceBean;
import com.mx.alvolor.R;
import com.mx.alvolor.bean.SceneResponseBean;
import com.mx.alvolor.crash.CustomCrashHandler;
import com.mx.alvolor.db.TanslateGoDao;
import com.mx.alvolor.download.AppDownloadManager;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.tools.LocationUtils;
import com.mx.alvolor.tools.TranslateTools;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TgApplication extends MyApp {
	public static final String TAG = TgApplication.class.getSimpleName();

	public TanslateGoDao mTanslateDao;

	
	public static LocationUtils mLocationUtils;

	private File imageCacheDir;

	public List<CustomServiceBean> mCustomServicers;
	
	public static List<SceneResponseBean.Scene> mSceneData;

	@Override
	public void onCreate() {
		super.onCreate();

		AppDownloadManager.build(this);
		
		StringBuffer param = new StringBuffer();
		param.append("appid=" + "YOUR_IFLYTEK_APPID");
		SpeechUtility.createUtility(TgApplication.this.getContext(),
				param.toString());

		JPushInterface.init(TgApplication.this.getContext());

		CustomCrashHandler.getInstance().setCustomCrashHanler(TgApplication.this.getApplicationContext());

		mTanslateDao = TanslateGoDao.getInstance(TgApplication.this);

		mLocationUtils = LocationUtils.getInstance(TgApplication.this);

		// The directory must exist and be assigned before initImageloader runs, because the disk
		// cache is built on it.
		imageCacheDir = new File(Constant.Config.APP_CACHE_IMAGE);
		if(!imageCacheDir.exists()){
			imageCacheDir.mkdirs();
		}
		initImageloader();
		
		// Assigns the static container that getDataContainer returns, and fills its face map so
		// later getQqFace calls find it already loaded.
		mContainer = DataContainer.getInstance();
		mContainer.loadFacesFromLocal(this);
	}
	
	public void setCustomeService(List<CustomServiceBean> customServicers){
		mCustomServicers = customServicers;
	}

	public List<CustomServiceBean> getCustomeService(){
		return mCustomServicers;
	}

	/**
	 * Starts from the system language and country, then lets each value saved by setSystemLacale
	 * override its own part independently. Example: if only language "en" is saved and the system
	 * country is CN, the result is Locale("en", "CN").
	 */
	public static Locale getSystemLacale(Context context) {
		String strLanguague = null;
		Map<String, ?> map = SharePreferencesUtils.getSharedPreferences(
				context, "sp_app");
		strLanguague = TranslateTools.getSystemLangVersion(context)
				.getLanguage();
		Object languague = map.get("system_locale_languague_string");
		if (languague != null) {
			strLanguague = (String) languague;
		}
		String strCountry = TranslateTools.getSystemLangVersion(context)
				.getCountry();
		Object country = map.get("system_locale_country_string");
		if (country != null) {
			strCountry = (String) country;
		}
		return new Locale(strLanguague, strCountry);
	}
	
	/**
	 * Writes both parts to "sp_app", so the next getSystemLacale returns this locale instead of
	 * the system one.
	 */
	public static void setSystemLacale(Context context,Locale locale){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("system_locale_languague_string", locale.getLanguage());
		map.put("system_locale_country_string", locale.getCountry());
		SharePreferencesUtils.saveSharePreferences(context,
				"sp_app", map);
	}

	/**
	 * Caches the application object taken from the context on the first call; later calls ignore
	 * the argument.
	 */
	public static TgApplication getInstance(Context mContext) {
		if (mInstance == null) {
			mInstance = (TgApplication) mContext.getApplicationContext();
		}
		return mInstance;
	}

	private static DataContainer mContainer;

	private static TgApplication mInstance;

	private boolean newMsg = false;

	public boolean haveNewMsg() {
		return newMsg;
	}

	public void setNewMsg(boolean newMsg) {
		this.newMsg = newMsg;
	}

	public DataContainer getDataContainer() {
		return mContainer;
	}
	
	private static final int MSG_SET_ALIAS = 1001;
	 
	/**
	 * Empty or invalid aliases are reported with a short toast and never reach JPush. A valid
	 * alias goes through the handler rather than straight to JPush, so the first attempt and any
	 * retries take the same path.
	 */
	public void setAlias(String alias) {
	        // 检查 alias 的有效性
	        if (StringUtil.isEmpty(alias)) {
        		Toast.makeText(	TgApplication.this, R.string.error_alias_empty,Toast.LENGTH_SHORT).show() ;
	            return;
	        }
	 
	        if (!DataTools.isValidTagAndAlias(alias)) {
        		Toast.makeText(	TgApplication.this, R.string.error_tag_gs_empty,Toast.LENGTH_SHORT).show() ;
	            return;
	        }
	  
        	mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	    }
	
	/**
	 * Receives JPush's result for each alias attempt: code 0 means success and 6002 a timeout; any
	 * other code is only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
	        switch (code) {
	        case 0:
	        	logs = "Set tag and alias success";
	            Log.i(TAG, logs);
		    	Map<String, Object> map = new HashMap<String, Object>();
		    	// Marks the alias as set in the same "sp_app" preferences file that holds the
		    	// saved locale.
		    	map.put( "sp_alais", true );
	    		SharePreferencesUtils.saveSharePreferences(	TgApplication.mInstance, "sp_app", map);
	            break;
	            
	        // Every timeout schedules another attempt 60,000 ms later, so repeated timeouts keep
	        // retrying with no limit.
	        case 6002:
	        	logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
	            Log.i(TAG, logs);
        		// 延迟 60 秒来调用 Handler 设置别名
        		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
	            
	            break;
	            
        	default:
	        	logs = "Failed with errorCode = " + code;
	            Log.e(TAG, logs);
	        }
		}
	};

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that
	 * constructs the application. Messages with any other code are only logged.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
	        case MSG_SET_ALIAS:
	        	Log.d(TAG, "Set alias in handler.");
	        	JPushInterface.setAliasAndTags(	TgApplication.this.getApplicationContext(), (String) msg.obj, null, mAliasCallback);
	        	break;
	 
			default:
	        	Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	public void initImageloader(){
		// imageCacheDir must already be set when this runs, since it becomes the disk cache
		// directory.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(MyApp.getContext());
		config.discCache(new UnlimitedDiskCache(imageCacheDir));
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), so image work yields to
		// normal-priority threads.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory(); // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator()); // 设置缓存文件的名字
		// 50 * 1024 * 1024 = 52,428,800 bytes.
		config.diskCacheSize( 50 * 1024 * 1024 ); // 缓存到文件的最大数
		config.tasksProcessingOrder(QueueProcessingType.LIFO);  // 后进先出顺序 默认是FIFO
		// Weak references let the garbage collector reclaim cached bitmaps when memory runs short.
		config.memoryCache(new WeakMemoryCache());
		ImageLoader.getInstance().init(config.build());
	}
}
