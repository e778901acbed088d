/*
 * Holds the SDK version string that ClientType sends as sdkVer.
 */
package cn.uc.gamesdk;

public class SdkInfo {
	private static final String VERSION = "7.0.0";

	public static String getVersion() {
		return VERSION;
	}
}
