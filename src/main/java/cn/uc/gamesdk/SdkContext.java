package cn.uc.gamesdk;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * The activity the SDK was initialised with, and its application.
 */
public class SdkContext {
	private static Context context;

	public static void init(Context activity) {
		// Until init runs this is null: getContext returns null and the other getters throw
		// NullPointerException. The activity itself is kept, not its application.
		context = activity;
	}

	public static Context getContext() {
		return context;
	}

	public static Context getAppContext() {
		return context.getApplicationContext();
	}

	public static AssetManager getAssets() {
		return context.getAssets();
	}
}
