/*
 * Formats and parses dates with SimpleDateFormat in the default locale and time zone. Each call
 * makes a new formatter, because SimpleDateFormat is not thread-safe.
 */
package com.sysazo.tourstore.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	private static final String SDF_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** "yyyy-MM-dd HH:mm:ss"（巡店的 execute_date 格式） */
	public static String date2SDFString(Date date) {
		return new SimpleDateFormat(SDF_PATTERN).format(date);
	}

	/** "yyyy-MM-dd" */
	public static String date2String(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** 解析 "yyyy-MM-dd HH:mm:ss"，失败时返回当前时间 */
	public static Date getDateBySDF(String str) {
		try {
			return new SimpleDateFormat(SDF_PATTERN).parse(str);
		} catch (ParseException e) {
			// Returning the current time means callers cannot tell a parse failure from a real
			// value.
			return new Date();
		}
	}

	/** 列表刷新时间（当前时间） */
	public static String getXListTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** 把 "yyyy-MM-dd HH:mm:ss" 显示为 "yyyy-MM-dd HH:mm"，无法解析时原样返回 */
	public static String getXListTime(String time) {
		try {
			// Parsing and then formatting again drops the seconds. Catching Exception also covers
			// null input, which is returned as null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat(SDF_PATTERN).parse(time));
		} catch (Exception e) {
			return time;
		}
	}
}
