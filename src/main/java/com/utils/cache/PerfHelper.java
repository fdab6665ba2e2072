/*
 * Static wrapper over the "fyjs" shared preferences. getPerferences must run before any other
 * call, since sp stays null until then. Every value is stored as a string, so ints and booleans
 * come back as text, for example true as "true".
 */
package com.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置
 */
public class PerfHelper {
	public static final String phone_w = "phone_w";
	public static final String phone_h = "phone_h";
	private static SharedPreferences sp;

	public static void getPerferences(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("fyjs", Context.MODE_PRIVATE);
	}

	public static void setInfo(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static void setInfo(String key, int value) {
		setInfo(key, String.valueOf(value));
	}

	public static void setInfo(String key, boolean value) {
		setInfo(key, String.valueOf(value));
	}

	public static String getStringData(String key) {
		// A missing key gives "", never null.
		return sp.getString(key, "");
	}
}
