/*
 * Checks, launches, downloads and installs app packages, and stores package URLs and a version
 * string in a private preference file. The constructor writes its Context into a static field that
 * the static startApp and sendBroadcast also use. An ApkUtil must therefore be built before those
 * are called, and they act on the Context of the newest instance. checkApp and
 * downloadAndInstallSelf choose a path by network state: Wi-Fi starts a DownloadTask at once,
 * while mobile data posts message 0 so the handler shows the download dialog. installApk opens a
 * stored package file or falls back to downloadAndInstallSelf.
 */
package com.sysazo.tourstore.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.downapk.DownloadTask;
import com.sysazo.tourstore.downapk.NetworkState;

import java.io.File;

public class ApkUtil {

	/**
	 * Set once a Wi-Fi download starts; while it is true, a request made on Wi-Fi does nothing.
	 */
	public boolean isDownloading = false;
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 0 comes only from the mobile-data branches and shows the dialog for the name
			// stored by the last check call.
			case 0:
				DialogUtils.showDownloadDialog(context, name);
				break;

			default:
				break;
			}
		}
		
		
	};
	
	
	
	private String  name;
	private String  url;

	private static final String apk_info = "APKINFO";//apk信息的文件
	
	public static final String URL_NEWS ="url_news";
	public static final String URL_NOTIFY = "url_notify";
	public static final String URL_ADDRESS_BOOK = "url_address_book";
	public static final String URL_SCHEDULE = "url_schedule";
	
	private static Context context;
	/**
	 * Preferences go through the application instance rather than the constructor's context.
	 */
	private static final Context appCxt = DemoApplication.getInstance();
	
	public ApkUtil(Context mcontext){
		context = mcontext;
	}

	/**
	 * 判断包是否安装
	 * @param pck 包名
	 * @return
	 */
	public boolean isInstalled(String pck) { 
        // A missing package raises NameNotFoundException, which leaves packageInfo null and so
        // returns false.
        boolean found = true; 
        PackageInfo packageInfo = null;
        try {
        	packageInfo = context.getPackageManager().getPackageInfo(pck, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			found = false;
		} else {
			found = true;
		}
        return found; 
	} 
	
	/**
	 * 启动第三方应用	
	 * @param pck
	 */
	public static void startApp(String pck){
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(pck, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			// Nothing happens if the package is absent or has no launch intent.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pck);
			if (intent!=null) {
				context.startActivity(intent);
			}
		}
	}

	
	public void checkApp(String pck,final String url,final String name){
		this.name = name;
		this.url = url;
		if(StringUtil.isEmpty(url)) {
			// The Activity casts here and below require the constructor's Context to be an
			// Activity.
			NiftyDialogUtils.showGetServiceDataFailedNotification((Activity) context,"服务器端没有apk.");
			return; }
		boolean isInstalled = isInstalled(pck);
		if(isInstalled){
			return;
		}
		if(!NetworkState.isAvailable(context)){
			NiftyDialogUtils.showNoNetConnectionNotification((Activity) context);
			return ;
		}
		// Trace on Wi-Fi with a download already running: this test fails, the mobile test below
		// fails too, and the call returns with no message. Other network types get no action
		// either.
		if (NetworkState.getNetworkType(context) == NetworkState.NetworkType.WIFI&&!isDownloading) {
			// WIFI 下直接下载
			NiftyDialogUtils.showDownloadingNotification((Activity) context);
			DownloadTask  task = new DownloadTask(url ,name);
			task.start();
			isDownloading = true;
			return;
		}
		if (NetworkState.getNetworkType(context) == NetworkState.NetworkType.MOBILE) {
			// 移动网络下弹出下载对话框
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 下载安装自身
	 * @param url
	 * @param name
	 */
	public void downloadAndInstallSelf(final String url,final String name){
		this.name = name;
		this.url = url;
		// Same flow as checkApp, minus the installed-package check.
		if(StringUtil.isEmpty(url)) {
			NiftyDialogUtils.showGetServiceDataFailedNotification((Activity) context,"服务器端没有apk.");
			return; }
		if(!NetworkState.isAvailable(context)){
			NiftyDialogUtils.showNoNetConnectionNotification((Activity) context);
			return ;
		}
		if (NetworkState.getNetworkType(context) == NetworkState.NetworkType.WIFI&&!isDownloading) {
			// WIFI 下直接下载
			NiftyDialogUtils.showDownloadingNotification((Activity) context);
			DownloadTask  task = new DownloadTask(url ,name);
			task.start();
			isDownloading = true;
			return;
		}
		if (NetworkState.getNetworkType(context) == NetworkState.NetworkType.MOBILE) {
			// 移动网络下弹出下载对话框
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 *   发送广播
	 */
	public static void sendBroadcast(String action) {
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 发送广播携带数据
	 */
	public static void sendBroadcast(String action,Bundle bundle) {
		Intent intent = new Intent(action);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * 保存版本
	 * @param version
	 */
	public static void saveVersion(String version){
		// commit writes synchronously. The version key shares this file with the URL keys, so
		// saveApkURL with which set to "version" would overwrite it.
		SharedPreferences sp = appCxt.getSharedPreferences(apk_info, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("version", version);
		editor.commit();
	}
	
	/**
	 * 获得已经保存的版本
	 */
	public static String getLocalVersion(){
		SharedPreferences sp = appCxt.getSharedPreferences(apk_info, Context.MODE_PRIVATE);
		// Null when no version has been saved.
		String version = sp.getString("version", null);
		return version;
	}
	
	/**
	 * 保存apk的url
	 * 
	 * @param which
	 *            保存哪个apk的url
	 * @param url
	 */
	public static void saveApkURL(final String which, String url) {
		SharedPreferences sp = appCxt.getSharedPreferences(apk_info,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(which, url);
		editor.commit();
	}

	/**
	 * 获取apk的url
	 */
	public static String getApkURL(final String which) {
		SharedPreferences sp = appCxt.getSharedPreferences(apk_info,
				Context.MODE_PRIVATE);
		// Returns an empty string, not null, when nothing is saved under which.
		String url = sp.getString(which, "");
		return url;
	}
	
	
	/**
	 * 安装apk
	 * @param apkPackageName
	 * @param downUrl
	 * @param apkName
	 */
	public void installApk(String apkPackageName,String downUrl,String apkName){
		// The path is the external Download folder plus the URL's hashCode; a URL whose hash is
		// negative gives a name like -1234.apk. Only a file saved under that exact name is found.
		String apkPath = Environment.getExternalStorageDirectory().getPath()+"/Download/"+ downUrl.hashCode() + ".apk";
		File apk = new File(apkPath);
		if(!apk.exists() || !apk.isFile()){
			downloadAndInstallSelf(downUrl, apkName);
		}else{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//if context is not activity , has to have the flag ,otherwise report a exception
			// The package-archive MIME type makes the system installer handle the file.
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	
	

}
