/*
 * Static helpers that read and write one int in a named private SharedPreferences file.
 */
package com.valdatec.yeexm.utils;

import android.content.Context;

/**
 * SharedPreferences 的读写
 */
public class PreferenceUtil {

	public static int getInt(Context context, String name, String key) {
		// A missing key reads as 0.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static void putInt(Context context, String name, String key, int value) {
		// commit writes synchronously before returning.
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
