/*
 * Sends one launch record from a background thread. It gathers the app id, a fresh ticket, the
 * "market" meta-data value as the channel and a user-agent string, then posts them through the
 * launcher's HTTP helper. A failed post is only printed, not retried or reported to any caller.
 */
package com.talletra.sdk;

import android.app.Activity;

import com.talletra.exception.MDKException;
import com.talletra.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传渠道SDK的启动日志
 */
final class LaunchLogThread extends Thread {
	private ChannelLauncher launcher;
	private final Activity activity;

	LaunchLogThread(ChannelLauncher launcher, Activity activity) {
		this.launcher = launcher;
		this.activity = activity;
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid",
				ChannelSDK.getInstance().getSDKVersionInfo().appid);
		// A new ticket is made for each run, so its timestamp matches the time of sending.
		params.put("ticket", ChannelLauncher.createTicket());
		params.put("channelid", SDKTools.getMetaData(
				this.activity.getApplicationContext(), "market"));
		params.put("ua", SDKTools.getUserAgentStr(this.activity));

		this.launcher.log.i("上传启动次数===");
		try {
			this.launcher.doPost(
					"https://game-api.example/game/mchv2/dc/launchLog2",
					params);
		} catch (MDKException e) {
			e.printStackTrace();
		}
	}
}
