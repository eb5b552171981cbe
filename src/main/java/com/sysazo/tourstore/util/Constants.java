/*
 * Holds app-wide constants: keys, package names and labels for the companion apps, share link and
 * text pieces, company-type codes with labels, workflow step input types, storage paths, request
 * codes and a few mutable defaults. The share strings are built once at class load from
 * BaseRequest, and the paths once from the external storage directory.
 */
package com.sysazo.tourstore.util;

import android.os.Environment;

import com.sysazo.tourstore.request.BaseRequest;

public class Constants {

	/**
	 * Each companion app has a key, a package name and a display name kept side by side.
	 */
	public static final String APK_VALUE_NOTIFY = "notify";// 信息通知
	public static final String PACKAGE_NAME_NOTIFY = "com.sysazo.notify";// 信息通知包名
	public static final String APK_NAME_NOTIFY = "通知";

	public static final String APK_VALUE_NEWS = "information";// 公司新闻
	public static final String PACKAGE_NAME_NEWS = "com.sysazo.news";// 公司新闻包名
	public static final String APK_NAME_NEWS = "行业资讯";

	public static final String APK_VALUE_ADDRESS_BOOK = "addressbook";// 通讯录
	public static final String PACKAGE_NAME_ADDRESS_BOOK = "com.sysazo.phonebook";// 通讯录包名
	public static final String APK_NAME_ADDRESS_BOOK = "通讯录";

	public static final String APK_VALUE_SCHEDULE = "schedule";// 日程表
	public static final String PACKAGE_NAME_SCHEDULE = "com.sysazo.tourstoreschedule";// 日程表包名
	public static final String APK_NAME_SCHEDULE = "日程管理";

	public static final String client_type = "android";

	/**
	 * Evaluated once when the class loads, so later changes to the base URL are not picked up;
	 * UmWeiXinShare appends a record id to it.
	 */
	public static final String SHARE_URL = BaseRequest.getBaseUrl()
			+ "Index/visitStoreShare?id=";
	public static final String SHARE_LOGO = BaseRequest.getShareUrl()
			+ "public/se7en/images/visitStoreShareIcon.png";

	/**
	 * Appended after the user name in the share text.
	 */
	public static final String SHARE_CONTENT = "到此一游";
	public static final String REVERSE_GEOCODE_INFO_FAILED_ACTION = "getReverse_GeoCodeInfo_failed_action";
	/**
	 * Keys 1 to 3 pair with the *_VLAUE labels below by matching suffix.
	 */
	public static final int COMPANY_TYPE_FACTORY_KEY = 1;
	public static final int COMPANY_TYPE_AGENCY_KEY = 2;
	public static final int COMPANY_TYPE_DISTRIBUTOR_KEY = 3;
	public static final String COMPANY_TYPE_FACTORY_VLAUE = "厂商";
	public static final String COMPANY_TYPE_AGENCY_VLAUE = "代理商";
	public static final String COMPANY_TYPE_DISTRIBUTOR_VLAUE = "经销商";

	/**
	 * The values skip 8, so code that branches on them must use these constants rather than
	 * counting.
	 */
	public static final int workflow_content_step_input_type_title = 0;// 普通文字展示
	public static final int workflow_content_step_input_type_radiobutton = 1;// 单项选择
	public static final int workflow_content_step_input_type_textbox = 2;// 多行文本域输入框
	public static final int workflow_content_step_input_type_textfield = 3;// 文本输入框(单行)
	public static final int workflow_content_step_input_type_media = 4;// 媒体
	public static final int workflow_content_step_input_type_date = 5;// 日期
	public static final int workflow_content_step_input_type_image = 6;// 图片
	public static final int workflow_content_step_input_type_number = 7;// 数字
	public static final int workflow_content_step_input_type_single_selection = 9;// 单选选择
	public static final int workflow_content_step_input_type_multi_selection = 10;// 多选选择
	public static final int workflow_content_step_input_type_money = 11;// 金额
	public static final int workflow_content_step_input_type_add_images = 12;// 添加图片

	/**
	 * Not final: defaults of 800 by 480 that other code can overwrite at runtime.
	 */
	public static int mWindowHeight = 800;
	public static int mWindowWidth = 480;

	public static String defaultStr = "全部区域";

	public static String version = "1.0";

	/**
	 * Concatenating the File gives its path string. The directories below end with a slash, so a
	 * file name can be appended directly.
	 */
	public static final String basic_dir = Environment
			.getExternalStorageDirectory() + "/TourStore";
	public static final String temp_photo_dir = basic_dir + "/temp-image/";
	public static final String photoDir = basic_dir + "/image/";
	public static final String product_image_dir = basic_dir
			+ "/product-image/";
	public static final String recordDir = basic_dir + "/record/";
	public static final String icon_cache_dir = basic_dir
			+ "/workflow_icon_cache/";
	/**
	 * A file path, not a directory, despite the name.
	 */
	public static final String logDir = basic_dir + "/tourstore_logcat.txt";

	/**
	 * Distinct request codes, so returned results can be told apart.
	 */
	public static final int code_request_photo = 0;
	public static final int code_request_record = 1;
	public static final int code_request_album = 2;

	public static final String IMAGE_SUFFIX = "_300_300";
	public static int MAX_CAPTURE_COUNT = 9;

	public static class Config {
		/**
		 * A compile-time constant, so branches on it are fixed at build time.
		 */
		public static final boolean DEVELOPER_MODE = false;
	}
}
