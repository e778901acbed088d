package com.talletra.sdk.utils;

import android.content.Context;

/**
 * Reads and writes one string value in the named preferences file.
 */
public class SharedPreferencesUtil {

	public static void saveValueTOFile(Context context, String key, String value, String fileName) {
		// commit() writes synchronously and blocks until stored, so an immediate read returns the
		// new value.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getStringValueOfFile(Context context, String key, String defValue, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
