/*
 * Sends a CheckUpdateRequest. On success, the server's "version" is compared with the installed
 * versionName. If the server's version is newer, a dialog offers ApkUtil's download and install;
 * otherwise the handler gets what 1. A request failure is shown as a toast.
 */
package com.sysazo.tourstore.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.sysazo.tourstore.R;
import com.sysazo.tourstore.request.BaseRequest;
import com.sysazo.tourstore.request.CheckUpdateRequest;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 检查更新：服务器 content 为 {"version":"最新版本号","path":"apk地址"}。
 * 有新版本时弹框询问并下载安装，否则给 handler 发 what==1（已是最新版本）。
 */
public class UpdateManager {

	/**
	 * Used as a Context, and cast to Activity to show the dialog.
	 */
	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate(final Handler handler) {
		CheckUpdateRequest cmd = new CheckUpdateRequest(mContext);
		cmd.setHttpCmdCallback(new BaseRequest.HttpCmdCallback() {

			@Override
			public void onOkSuccess(Header[] headers, JSONObject conJsonObject) {
				// optString returns "" for a missing key, and compareVersion treats an empty
				// server version as older, so no prompt appears.
				final String newVersion = conJsonObject.optString("version");
				final String path = conJsonObject.optString("path");
				if (compareVersion(newVersion, MyUtils.getVersionName(mContext)) > 0) {
					// The cast requires the constructor's context to be an Activity whenever a
					// newer version is found.
					DialogUtils.showStandardDialog((Activity) mContext, "发现新版本" + newVersion + "，是否更新？",
							"更新", "", new DialogUtils.ButtonCallbackListener() {

								@Override
								public void okCallback() {
									new ApkUtil(mContext).downloadAndInstallSelf(path,
											mContext.getString(R.string.app_name));
								}

								@Override
								public void cancelCallback() {
								}
							});
				} else {
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFailure(String errString) {
				// An empty or "null" error message falls back to the default text.
				ToastUtils.show(mContext, StringUtil.isEmpty(errString) ? "检查更新失败" : errString);
			}
		});
		cmd.startRequestWithoutAnimation();
	}

	/** 逐段比较 "1.2.10" 形式的版本号 */
	private static int compareVersion(String v1, String v2) {
		// An empty v1 returns -1 even when v2 is also empty.
		if (StringUtil.isEmpty(v1)) {
			return -1;
		}
		if (StringUtil.isEmpty(v2)) {
			return 1;
		}
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		// The shorter version is padded with zeros. "1.2" vs "1.2.0" gives 0, and "1.2.10" vs
		// "1.2.9" gives 1, because the segments are compared as numbers (10 > 9), not as text.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0;
			int y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			// A non-numeric segment counts as 0, so "1.a" equals "1.0".
			return 0;
		}
	}
}
