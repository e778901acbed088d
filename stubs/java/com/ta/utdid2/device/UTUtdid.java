package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device-id library: a random id made once and kept in the app's preferences.
 */
public class UTUtdid {
	private final Context context;

	private UTUtdid(Context context) {
		this.context = context;
	}

	public static UTUtdid instance(Context context) {
		return new UTUtdid(context);
	}

	public synchronized String getValue() {
		SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
		String value = prefs.getString("utdid", null);
		if (value == null) {
			value = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("utdid", value).commit();
		}
		return value;
	}
}
