/*
 * Writes SDK log lines as "method: message" under the caller's tag. debug and debugError write
 * only while GameType.INSTANCE is in debug mode, which is false by default until GameType.init
 * sets it, so earlier calls are dropped. error, logError and logException always write.
 */
package cn.uc.gamesdk.log;

import android.util.Log;

import cn.uc.gamesdk.network.params.GameType;

/**
 * SDK log lines "method: message"; the debug ones only in the game's debug mode.
 */
public class Logger {

	public static void debug(String tag, String method, String msg) {
		if (GameType.INSTANCE.isDebugMode()) {
			Log.d(tag, method + ": " + msg);
		}
	}

	public static void debugError(String tag, String method, String msg, Throwable t) {
		if (GameType.INSTANCE.isDebugMode()) {
			Log.w(tag, method + ": " + msg, t);
		}
	}

	public static void error(String tag, String method, String msg, Throwable t) {
		Log.e(tag, method + ": " + msg, t);
	}

	public static void logException(String tag, String method, String msg, Throwable t) {
		Log.w(tag, method + ": " + msg, t);
	}

	public static void logError(String tag, String method, String msg, Throwable t) {
		Log.e(tag, method + ": " + msg, t);
	}
}
