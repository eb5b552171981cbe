/*
 * Parses a time string with the caller's format; failure returns 0, the same value as the epoch
 * itself.
 */
package com.sysazo.tourstore.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DataUtils {

	/** 按给定格式把时间字符串转成毫秒，解析失败返回0 */
	public static long String2TimeMillis(SimpleDateFormat sdf, String time) {
		try {
			return sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
