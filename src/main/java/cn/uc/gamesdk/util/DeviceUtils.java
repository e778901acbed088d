/*
 * Reads device identifiers through SdkContext, so SdkContext.init must run first. The telephony
 * and Wi-Fi readers turn null values and any RuntimeException, including a refused permission or a
 * missing context, into an empty string. getAndroidId and getInstallId catch nothing, so a missing
 * context makes them throw. getInstallId keeps a random UUID in the private "ucgamesdk"
 * preferences.
 */
package cn.uc.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.SdkContext;

import java.util.UUID;

/**
 * Device identifiers of the SDK's context; empty where the device has none or withholds it.
 */
public class DeviceUtils {

	public static String getImei() {
		try {
			return orEmpty(telephony().getDeviceId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getImsi() {
		try {
			return orEmpty(telephony().getSubscriberId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) SdkContext.getAppContext().getSystemService(Context.WIFI_SERVICE);
			return orEmpty(wifi.getConnectionInfo().getMacAddress());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getAndroidId() {
		return orEmpty(Settings.Secure.getString(SdkContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * An id made at the first call after the app is installed and kept from then on.
	 */
	public static synchronized String getInstallId() {
		SharedPreferences prefs = SdkContext.getAppContext().getSharedPreferences("ucgamesdk", Context.MODE_PRIVATE);
		String id = prefs.getString("installId", null);
		// The lock and commit's synchronous write keep two first calls from storing different ids;
		// clearing app data makes a new id.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("installId", id).commit();
		}
		return id;
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) SdkContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
