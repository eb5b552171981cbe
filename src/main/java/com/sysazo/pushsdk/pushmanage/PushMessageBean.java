/*
 * Gson target for a notification's custom content: the top-level pushType, pushApp, module and
 * otherParameter fields. Its two lookup methods turn pushApp into a package name and module into
 * an activity class name by indexing string-array resources. The nested classes describe the JSON
 * shape of otherParameter for each kind of message.
 */
package com.sysazo.pushsdk.pushmanage;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.R;

import java.io.Serializable;

public class PushMessageBean implements Serializable {

	public int pushType; // 1:通知，2:透传消息 3:富媒体
	public int pushApp;
	public int module;
	public String otherParameter; // 自定义json对象

	/**
	 * 获取包名
	 */
	public String getPackageName(int pushApp) {
		// The array comes from R.array.push_app_type through the application instance. With three
		// entries, pushApp 2 returns the third entry and pushApp 3 returns "".
		String[] packageArray = DemoApplication.getInstance().getResources().getStringArray(R.array.push_app_type);
		if (packageArray != null && packageArray.length > pushApp) {
			return packageArray[pushApp];
		}
		return "";
	}

	/**
	 * Same lookup as getPackageName but over push_app_module_type, so module 4 needs at least five
	 * entries to return an entry rather than "".
	 */
	public String getAppActivityName(int module) {
		String[] packageArray = DemoApplication.getInstance().getResources()
				.getStringArray(R.array.push_app_module_type);
		if (packageArray != null && packageArray.length > module) {
			return packageArray[module];
		}
		return "";
	}

	public String moduleTypeValue = "module";

	/**
	 * 推送类型
	 */
	 public class PushType{
		/* 通知类型 */
		public static final int PUSH_NOTIFACTION = 1;
		/* 透传消息 */
		public static final int PUSH_MESSAGE = 2;
		/* 富媒体 */
		public static final int PUSH_RICH_MEDIA = 3;
	}
	
	/**
	 * 日程推送消息格式
	 */
	public class Schedule{
		/**
		 * Field names match the JSON keys, because Gson binds by name.
		 */
		public int id;
		public int module;
	}
	
	/**
	 * 巡店推送消息格式
	 */
	public class PatrolShop {
		public int seller_id;
		public int user_id;
		public int store_id;
		public int visitstore_id;
		public String visitstore_date;
		public int module;
	}
	
	/**
	 * 终端研究报告推送消息
	 **/
	public class CompetitiveAnalysis {
		public int seller_id;
		public int user_id;
		public int store_id;
		public int research_id;
		public String research_date;
		public int module;
	}
	
	/**
	 * 资讯推送消息格式
	 */
	public class Information {
		public int category_id;
		public int id;
		public int module;
	}
	
	/**
	 * 通知推送消息格式
	 */
	public class Notify {
		public int id;
		public int module;
	}
}
