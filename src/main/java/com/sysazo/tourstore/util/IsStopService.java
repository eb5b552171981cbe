/*
 * Holds two public static flags and one thread reference, shared across the whole process.
 */
package com.sysazo.tourstore.util;

public class IsStopService {
	public static boolean isStop = false;
	public static Thread thread;
	public static boolean serviceStart = false;
}
