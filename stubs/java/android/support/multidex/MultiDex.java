package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's MultiDex: every class is on one class path here, so there
 * are no secondary dex files to install.
 */
public final class MultiDex {

	/**
	 * Empty here; the real one installs secondary dex files before Android 5.0.
	 */
	public static void install(Context context) {
	}
}
