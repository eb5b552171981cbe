/*
 * Static helpers for file names and listings, image URL rewriting, a blocking audio download, and
 * local photo source queries. Photo queries filter by the logged-in user from UserInfoUtils and by
 * SIGN (1 for visit messages, 2 for survey messages), TYPE 1 and STATUS other than 2. getPhotoList
 * turns either query into DonwloadResInfo items. Other helpers delete a visit's survey data, build
 * small dialogs and views, and look up system information. File and network helpers block the
 * calling thread.
 */
package com.sysazo.tourstore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.activity.LoginActivity;
import com.sysazo.tourstore.bean.DonwloadResInfo;
import com.sysazo.tourstore.downapk.NetworkState;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import de.greenrobot.daoexample.tb_Message_Source;

public class MyUtils {

	/** 最近一次拍照的本地文件路径（MediaManager 写入） */
	public static String originalFilePath;

	/* ---------------------------- 文件与图片 -------------------------- */

	/** 以当前时间生成文件名（不含扩展名） */
	public static String generateFileName() {
		// Gives 17 digits (4+2+2+2+2+2+3) in the default time zone; two calls in the same
		// millisecond return the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/** 目录下所有文件的绝对路径，目录不存在时为空列表 */
	public static List<String> getFilePathList(String dir) {
		List<String> list = new ArrayList<String>();
		// listFiles returns null when the path is missing or is not a directory; subdirectories
		// are skipped, not searched.
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					list.add(f.getAbsolutePath());
				}
			}
		}
		return list;
	}

	/** 目录下文件名包含 str 的文件路径 */
	public static List<String> getFilePathList(String dir, String str) {
		List<String> list = new ArrayList<String>();
		for (String path : getFilePathList(dir)) {
			// Only the file name is matched, not the parent directories in the path.
			if (new File(path).getName().contains(str)) {
				list.add(path);
			}
		}
		return list;
	}

	/** list 中没有任何一项包含 str */
	public static boolean notConstainStr(String str, List<String> list) {
		return getItmeWhichConstainStr(str, list) == null;
	}

	/** list 中第一项包含 str 的，没有则 null */
	public static String getItmeWhichConstainStr(String str, List<String> list) {
		for (String item : list) {
			// Plain substring match; the first item in list order wins.
			if (item.contains(str)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 服务器图片地址转成缩略图地址："…/a.jpg" → "…/a_300_300.jpg"；非图片（录音）原样返回，空为 ""。
	 */
	public static String downloadUrlFormat2Measure(String url) {
		if (StringUtil.isEmpty(url)) {
			return "";
		}
		int dot = url.lastIndexOf(".");
		if (dot <= url.lastIndexOf("/")) {
			return url;
		}
		// The extension is lowercased only for the comparison; the output keeps its case, so
		// "…/a.JPG" becomes "…/a" + IMAGE_SUFFIX + ".JPG".
		String ext = url.substring(dot).toLowerCase();
		if (!ext.equals(".jpg") && !ext.equals(".jpeg") && !ext.equals(".png") && !ext.equals(".gif")) {
			return url;
		}
		return url.substring(0, dot) + Constants.IMAGE_SUFFIX + url.substring(dot);
	}

	/** 同步下载录音到 icon_cache_dir/saveName（在后台线程调用），成功返回文件，失败返回 null */
	public static Object downloadAudioFile(String url, String saveName) {
		File file = new File(Constants.icon_cache_dir, saveName);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// A status other than 200 returns null before anything is written to the file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			FileUtils.output(conn.getInputStream(), file);
			return file;
		} catch (Exception e) {
			Loger.e("downloadAudioFile", e.toString());
			// Any failure, including one during writing, deletes a possibly partial file so that
			// no broken file is left under saveName.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static void releaseBitmaps(Bitmap bitmap) {
		// The isRecycled check keeps a bitmap from being recycled twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/* ---------------------------- 本地图片资源 -------------------------- */

	/** 巡店选项 resOptionId 的本地图片（sign 1，type 1，未标记删除） */
	public static List<tb_Message_Source> getPhotoSourceList(String resOptionId, String visitstoreId) {
		// queryRaw appends this clause to greenDAO's SELECT, in which the table has alias T. The
		// user id is turned into text so it can be bound as an argument. Ordering by _id returns
		// rows in insertion order.
		return DemoApplication.getInstance().daoSession.getTb_Message_SourceDao().queryRaw(
				"WHERE T.SIGN=1 AND T.TYPE=1 AND T.STATUS<>2 AND T.CREATEUID=? AND T.MESSAGE_ID IN"
						+ " (SELECT _id FROM TB__VISIT_STORE__MESSAGE WHERE OPTION_ID=? AND VISITSTORE_ID=?)"
						+ " ORDER BY T._id ASC",
				UserInfoUtils.getUser_id() + "", resOptionId, visitstoreId);
	}

	/** 产品调查 surveyId 中选项 resOptionId 的本地图片（sign 2，type 1，未标记删除） */
	public static List<tb_Message_Source> getPhotoSourceListFromSurveyMsg(String resOptionId, String visitstoreId,
			String surveyId) {
		return DemoApplication.getInstance().daoSession.getTb_Message_SourceDao().queryRaw(
				"WHERE T.SIGN=2 AND T.TYPE=1 AND T.STATUS<>2 AND T.CREATEUID=? AND T.MESSAGE_ID IN"
						+ " (SELECT _id FROM TB__SURVEY__MESSAGE WHERE OPTION_ID=? AND VISITSTORE_ID=? AND SURVEY_ID=?)"
						+ " ORDER BY T._id ASC",
				UserInfoUtils.getUser_id() + "", resOptionId, visitstoreId, surveyId);
	}

	/** 选项的本地图片，供大图浏览：surveyId 为 null 时同 getPhotoSourceList，否则同 getPhotoSourceListFromSurveyMsg */
	public static List<DonwloadResInfo> getPhotoList(String resOptionId, String visitstoreId, String surveyId) {
		List<DonwloadResInfo> list = new ArrayList<DonwloadResInfo>();
		for (tb_Message_Source source : surveyId == null ? getPhotoSourceList(resOptionId, visitstoreId)
				: getPhotoSourceListFromSurveyMsg(resOptionId, visitstoreId, surveyId)) {
			list.add(new DonwloadResInfo(source.getPath(), ""));
		}
		return list;
	}

	/** 删除一次巡店的全部产品调查：图片文件、资源、调查内容、标签和调查 */
	public static void deleteAllSurveyInfos(String visitId) {
		String surveyMsgIds = "SELECT _id FROM TB__SURVEY__MESSAGE WHERE VISITSTORE_ID=?";
		// File paths are read while the source rows still exist; once those rows are deleted,
		// nothing records which files belonged to the surveys.
		Cursor cursor = DemoApplication.getInstance().db.rawQuery(
				"SELECT PATH FROM TB__MESSAGE__SOURCE WHERE SIGN=2 AND MESSAGE_ID IN (" + surveyMsgIds + ")",
				new String[] { visitId });
		while (cursor.moveToNext()) {
			// Rows with a null path have no file and are skipped.
			if (!cursor.isNull(0)) {
				FileUtils.deleteFile(cursor.getString(0));
			}
		}
		cursor.close();
		Object[] args = new Object[] { visitId };
		// Sources are deleted before survey messages because the subquery finds them through those
		// message rows, and tags are deleted before surveys for the same reason.
		DemoApplication.getInstance().db.execSQL(
				"DELETE FROM TB__MESSAGE__SOURCE WHERE SIGN=2 AND MESSAGE_ID IN (" + surveyMsgIds + ")", args);
		DemoApplication.getInstance().db.execSQL("DELETE FROM TB__SURVEY__MESSAGE WHERE VISITSTORE_ID=?", args);
		DemoApplication.getInstance().db.execSQL(
				"DELETE FROM TB__SURVEY__TAG WHERE SURVEY_ID IN (SELECT _id FROM TB__SURVEY WHERE VISITSTORE_ID=?)", args);
		DemoApplication.getInstance().db.execSQL("DELETE FROM TB__SURVEY WHERE VISITSTORE_ID=?", args);
	}

	/* ---------------------------- 界面 -------------------------- */

	/** EditText.setError 用的红色提示 */
	public static CharSequence getErrorMark(EditText editText, String msg) {
		// Requesting focus is a side effect, so the field with the error also gets focus.
		editText.requestFocus();
		SpannableString ss = new SpannableString(msg);
		ss.setSpan(new ForegroundColorSpan(Color.RED), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/** 选择年月，结果以 "yyyy-MM" 写入 tv */
	public static void showMonPicker(Activity activity, final TextView tv) {
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		int year = curYear;
		int month = cal.get(Calendar.MONTH) + 1;
		String text = tv.getText().toString();
		// The current text is used only when it has the shape four digits, dash, two digits;
		// otherwise the current year and month are used. Calendar.MONTH counts from 0, hence the
		// +1.
		if (text.matches("\\d{4}-\\d{2}")) {
			year = Integer.parseInt(text.substring(0, 4));
			month = Integer.parseInt(text.substring(5, 7));
		}
		final NumberPicker npYear = new NumberPicker(activity);
		// The range covers the last ten years up to the current one and is widened to include an
		// older preset year; with current year Y and preset year Y-15, the range is Y-15 to Y.
		npYear.setMinValue(Math.min(year, curYear - 10));
		npYear.setMaxValue(Math.max(year, curYear));
		npYear.setValue(year);
		final NumberPicker npMonth = new NumberPicker(activity);
		npMonth.setMinValue(1);
		npMonth.setMaxValue(12);
		npMonth.setValue(month);
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER);
		layout.addView(npYear);
		TextView tvYear = new TextView(activity);
		tvYear.setText("年");
		layout.addView(tvYear);
		layout.addView(npMonth);
		TextView tvMonth = new TextView(activity);
		tvMonth.setText("月");
		layout.addView(tvMonth);
		new AlertDialog.Builder(activity).setTitle("选择月份").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Zero padding keeps the result in the shape the regex above accepts next
						// time.
						tv.setText(String.format("%04d-%02d", npYear.getValue(), npMonth.getValue()));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 在 rl_play_record 中放一个播放/停止录音的按钮 */
	public static void setRecordViewContent(RelativeLayout rl, final String recordPath) {
		final Context context = rl.getContext();
		// Clearing first means repeated calls replace the button instead of adding another.
		rl.removeAllViews();
		final TextView tv = new TextView(context);
		tv.setText("▶ 播放录音");
		tv.setPadding(20, 20, 20, 20);
		tv.setOnClickListener(new View.OnClickListener() {
			// One player per button, held by the listener; null means nothing is playing.
			private MediaPlayer player;

			@Override
			public void onClick(View v) {
				// A tap during playback stops it, frees the player and resets the label.
				if (player != null) {
					player.release();
					player = null;
					tv.setText("▶ 播放录音");
					return;
				}
				player = new MediaPlayer();
				try {
					player.setDataSource(recordPath);
					// prepare is synchronous and runs on the main thread.
					player.prepare();
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// When playback ends the player is released and cleared, so the next
							// tap starts again from the beginning.
							mp.release();
							player = null;
							tv.setText("▶ 播放录音");
						}
					});
					player.start();
					tv.setText("■ 停止播放");
				} catch (Exception e) {
					// On failure the player is released and cleared so the next tap can try again.
					player.release();
					player = null;
					ToastUtils.show(context, "录音无法播放");
				}
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.addView(tv, lp);
	}

	/** 显示头像；refresh 为 true 时先清掉该地址的缓存（头像换过后地址可能不变） */
	public static void showUserMask(Context context, String url, ImageView iv, boolean refresh) {
		ImageLoader loader = ImageLoader.getInstance();
		// The caches are cleared only when refresh is true and the URL is not empty.
		if (refresh && !StringUtil.isEmpty(url)) {
			MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
			DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
		}
		loader.displayImage(url, iv, new AnimateFirstDisplayListener(context).getOptions());
	}

	/* ---------------------------- 系统 -------------------------- */

	public static PackageInfo getVersion(Context context) {
		try {
			// Returns null when the package is not found; getVersionName reads from the result
			// without checking for null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getVersionName(Context context) {
		return getVersion(context).versionName;
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkState.isAvailable(context);
	}

	/** 登录失效：退出登录并回到登录页（新任务栈） */
	public static void reLogin(Context context) {
		UserInfoUtils.logout();
		Intent intent = new Intent(context, LoginActivity.class);
		// CLEAR_TASK together with NEW_TASK removes the task's existing activities, so Back cannot
		// return to them; NEW_TASK also lets a non-Activity context start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/** 本机号码（去掉 +86），取不到时为 "" */
	public static String getLocalPhoneNumber(Context context) {
		String number = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm.getLine1Number();
		} catch (SecurityException e) {
			// 没有 READ_PHONE_STATE 权限
		}
		if (StringUtil.isEmpty(number)) {
			return "";
		}
		// A "+86" prefix is removed and any other number is returned unchanged; a missing
		// permission leaves number null, which yields "".
		return number.startsWith("+86") ? number.substring(3) : number;
	}
}
