/*
 * Writes error lines to the Android log under tag "DAU", and writes debug lines only when that
 * tag's level allows them.
 */
package com.lorlatra.adsjh.utils;

import android.util.Log;

public class DAULogger {

	private static final String TAG = "DAU";

	public static void LogE(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * 仅在调试日志开启时打印（adb shell setprop log.tag.DAU DEBUG）
	 */
	public static void LogDByDebug(String msg) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, msg);
		}
	}
}
