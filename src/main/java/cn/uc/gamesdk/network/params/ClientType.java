package cn.uc.gamesdk.network.params;

import android.os.Build;

import cn.uc.gamesdk.SdkInfo;

/**
 * The client that sends requests: platform, SDK version and device.
 */
public class ClientType extends Params {
	/**
	 * The single instance is built once, so these values are read once and never change
	 * afterwards.
	 */
	public static final ClientType INSTANCE = new ClientType();

	@Key("os")
	String os = "android";
	@Key("osVer")
	String osVersion = Build.VERSION.RELEASE;
	@Key("sdkVer")
	String sdkVersion = SdkInfo.getVersion();
	@Key("model")
	String model = Build.MODEL;

	private ClientType() {
	}
}
