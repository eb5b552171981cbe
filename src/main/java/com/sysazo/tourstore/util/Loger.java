/*
 * Wraps android.util.Log behind a global DEBUG switch and writes text to a file after creating the
 * file's parent directories.
 */
package com.sysazo.tourstore.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Loger {

	/**
	 * Public and mutable: setting it to false silences e and i everywhere, but not the error
	 * logging inside toFile.
	 */
	public static boolean DEBUG = true;

	public static void e(String tag, String msg) {
		if (DEBUG) {
			// String.valueOf makes a null message log as "null".
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(Class<?> cls, String msg) {
		e(cls.getSimpleName(), msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	/** 把内容写入文件，append 为 true 时追加 */
	public static void toFile(String path, String content, boolean append) {
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				// The mkdirs result is ignored; if it fails, the FileOutputStream constructor
				// throws and the error is logged below.
				file.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(file, append);
			fos.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e("Loger", e.toString());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
