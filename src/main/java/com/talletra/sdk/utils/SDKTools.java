/*
 * Static helpers for meta-data, foreground and network checks, a user-agent string and
 * preferences. init sets the activity field. getPreference reads preferences through that field,
 * so it throws until init has run; the other helpers take their Context as an argument.
 */
package com.talletra.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;

/**
 * Static helpers over the game activity that ChannelSDK.init hands in.
 */
public class SDKTools {
	public static Activity activity;

	public static void init(Activity activity) {
		SDKTools.activity = activity;
	}

	/**
	 * The application's meta-data value for the key as a string, or null when it is absent.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			// A value that is not a string comes back as text: integer meta-data 5 gives "5".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isNullOrEmpty(String s) {
		// Whitespace alone counts as empty: "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				// Only a process named exactly as the package counts, so a separate "pkg:name"
				// process never matches.
				if (p.processName.equals(context.getPackageName())
						&& p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * "package/versionName (Android release; model)" for the app and device.
	 */
	public static String getUserAgentStr(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Example: "pkg/1.0 (Android 10; MODEL)". If the package lookup fails, the version stays
		// empty and the result is "pkg/ (Android 10; MODEL)".
		return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both a missing connectivity service and the lack of an active network give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static SharedPreferences getPreference(String name, int mode) {
		return activity.getSharedPreferences(name, mode);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
