/*
 * Sets up services for the whole process when the app starts: the Baidu map engine, a list of
 * activities, the base folder, the image loader, a crash handler, the app version string, a
 * greenDAO database session, and a background service that sends old data. Other code reaches
 * these through the static getInstance and the public fields. mInstance is assigned partway
 * through onCreate, after the map engine and image loader have already started. Any code that runs
 * before that point gets null from getInstance.
 */
package com.sysazo.tourstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sysazo.tourstore.service.SendOldDataService;
import com.sysazo.tourstore.util.Constants;
import com.sysazo.tourstore.util.CrashHandler;
import com.sysazo.tourstore.util.FileUtils;
import com.sysazo.tourstore.util.MyUtils;
import com.sysazo.tourstore.util.Utils;

import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DemoApplication extends FrontiaApplication {
  
	/**
	 * Set only in onCreate. It stays null until the application's onCreate reaches that
	 * assignment.
	 */
	private static DemoApplication mInstance = null;
	/**
	 * Created in onCreate. getActList returns this same list object, so every caller reads and
	 * changes one shared list.
	 */
	private List<Activity> actList;
	private static int showDuring = 0;
	public boolean m_bKeyRight = true;
	/**
	 * Created at most once by initEngineManager. A later call reuses the existing manager and runs
	 * init and start on it again.
	 */
	public BMapManager mBMapManager = null;
	/**
	 * Built in onCreate from db through daoMaster. It is null until then.
	 */
	public DaoSession daoSession;
	public SQLiteDatabase db;
	private DaoMaster daoMaster;
	
	public List<Activity> getActList() {
		return actList;
	}
	
	public static DemoApplication getInstance() {
		return mInstance;
	}
	
	@Override
	public void onCreate() {
	    super.onCreate();
	    // The map manager is created and started first, before mInstance is set.
	    initEngineManager(this);
	    actList = new ArrayList<Activity>();
	    FileUtils.createFolder(Constants.basic_dir);
		initImageLoader(getApplicationContext());
        mInstance = this;
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
        // Passes mInstance, so this line must stay after the assignment above. The versionName is
        // stored in Constants so other code can read it.
        Constants.version = MyUtils.getVersion(mInstance).versionName;
        //greendao的数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "tourStore-db",null);  
        db = helper.getWritableDatabase();  
        daoMaster = new DaoMaster(db);  
        daoSession = daoMaster.newSession();  
        //后台service，用于后台发送旧数据
        if(!Utils.isServiceRunning(getApplicationContext(), "com.sysazo.tourstore.service.SendOldDataService")){
        	Intent intent = new Intent(getApplicationContext(), SendOldDataService.class);
        	startService(intent); 
        }
	}
	
    public void initEngineManager(Context context) {
        if (mBMapManager == null) {
        	mBMapManager = new BMapManager(context);
        }

        // A new MyGeneralListener is passed on each call, and it ignores both callbacks.
        mBMapManager.init(new MyGeneralListener());
        mBMapManager.start();
    }

    /**
     * Four loader threads with LIFO order, so the most recently requested image loads first. Disk
     * cache files are named by MD5. The limits are 100 files and 50 * 1024 * 1024 = 52,428,800
     * bytes; only when that cache can't be opened is the folder used without limits.
     */
    public static void initImageLoader(Context context) {
		DiskCache discCache;
		try {
			// The null second argument means no reserve cache directory is given.
			discCache = new LruDiscCache(new File(Constants.icon_cache_dir), null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
		} catch (IOException e) {
			discCache = new UnlimitedDiscCache(new File(Constants.icon_cache_dir));
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(4)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.discCache(discCache)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
				.writeDebugLogs()
				.build();
		
		// Must run before any ImageLoader display call elsewhere, because the library refuses to
		// load images until it has a configuration.
		ImageLoader.getInstance().init(config);
	}
    
    /**
     * 百度地图引擎的通用事件监听（不做处理）
     */
    public static class MyGeneralListener implements MKGeneralListener {
        
        /**
         * Both callbacks drop the error codes, so errors reported by the map engine are not
         * handled here.
         */
        @Override
        public void onGetNetworkState(int iError) {
        }

        @Override
        public void onGetPermissionState(int iError) {
        }
    }
}
