/*
 * One static flag shared across the process; it starts false.
 */
package com.sysazo.tourstore.models;

/**
 * Push state shared by the push receiver.
 */
public class PushModel {
	public static boolean pushFlag;
}
