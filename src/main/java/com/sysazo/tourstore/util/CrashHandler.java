/*
 * A singleton installed as the process's default uncaught-exception handler. On a crash it writes
 * the time, Constants.version, the thread name and the stack trace to Constants.logDir through
 * Loger, then hands the exception on to the handler that was the default before init.
 */
package com.sysazo.tourstore.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把异常堆栈写入 Constants.logDir，再交给系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	/**
	 * Null when no default handler existed before init; the crash is then only logged.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// 重复 init 时不能把自己当成默认处理器，否则会无限递归
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Loger.toFile(Constants.logDir, time + " 版本" + Constants.version + " 线程" + thread.getName()
				+ "\n" + sw.toString() + "\n", true);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
