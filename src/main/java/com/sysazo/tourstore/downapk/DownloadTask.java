/*
 * Runs on its own thread. It shows an ongoing notification, streams the URL into a .part file
 * while updating a percentage, renames that file to the final .apk, then clears the notification
 * and opens the package installer. Any failure deletes the partial file and turns the notification
 * into a dismissible failure notice.
 */
package com.sysazo.tourstore.downapk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sysazo.tourstore.DemoApplication;
import com.sysazo.tourstore.util.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK to <sd>/Download/<url hash>.apk (the file ApkUtil.installApk looks for),
 * showing the progress in the notification bar, then opens the installer.
 */
public class DownloadTask extends Thread {

	private String url;
	private String name;

	public DownloadTask(String url, String name) {
		this.url = url;
		this.name = name;
	}

	@Override
	public void run() {
		Context context = DemoApplication.getInstance();
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(name)
				.setContentText("正在下载").setOngoing(true).setProgress(100, 0, false);
		// The URL's hash code is both notification id and file name, so fetching the same URL
		// again reuses the same notification and the same files.
		int notifyId = url.hashCode();
		nm.notify(notifyId, builder.getNotification());

		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/");
		File apk = new File(dir, url.hashCode() + ".apk");
		// Writing to .part first means the .apk name appears only after a complete download, so
		// the installer is never handed a half-written file.
		File part = new File(dir, url.hashCode() + ".apk.part");
		HttpURLConnection conn = null;
		try {
			dir.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			long done = 0;
			int lastPercent = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				// getContentLength returns -1 when the server sends no length, and then progress
				// stays 0. For example, 3,000,000 of 12,000,000 bytes gives 25. done is a long so
				// that done*100 cannot overflow for large files.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Notifying only when the whole percentage changes limits updates to at most about
				// a hundred, instead of one per 8 KB read.
				if (percent != lastPercent) {
					lastPercent = percent;
					builder.setProgress(100, percent, false).setContentText(percent + "%");
					nm.notify(notifyId, builder.getNotification());
				}
			}
			out.close();
			in.close();
			if (!part.renameTo(apk)) {
				throw new Exception("rename failed: " + apk);
			}
			nm.cancel(notifyId);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			Loger.e("DownloadTask", e.toString());
			part.delete();
			builder.setOngoing(false).setAutoCancel(true).setProgress(0, 0, false)
					.setContentText("下载失败");
			nm.notify(notifyId, builder.getNotification());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
