/*
 * Process-wide static fields with no synchronization; every reader sees the last value written.
 */
package com.sysazo.tourstore.bean;

/**
 * Ids of the last push bind.
 */
public class BindPushInfo {
	public static String channelId;
	public static String pushUid;
}
