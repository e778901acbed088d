/*
 * Keeps one launcher, made on the first getInstance call, that posts a launch record to the server
 * from a background thread, and builds the timestamp-plus-hash ticket that these requests carry.
 */
package com.talletra.sdk;

import android.app.Activity;

import com.talletra.http.BaseAPI;
import com.talletra.sdk.utils.Log4Android;
import com.talletra.sdk.utils.StringUtils;

public final class ChannelLauncher extends BaseAPI {

	private static ChannelLauncher instance;
	Log4Android log;

	private ChannelLauncher() {
		log = new Log4Android("channelsdk");
	}

	public static ChannelLauncher getInstance() {
		if (instance == null) {
			instance = new ChannelLauncher();
		}
		return instance;
	}

	/**
	 * 生成 "md5(时间戳+盐)小写,时间戳" 格式的 ticket
	 */
	public static String createTicket() {
		long time = System.currentTimeMillis();
		// The millis become decimal text before the fixed salt is appended, so time 1700 gives
		// md5("1700" + salt) lowercased, then ",1700".
		String hash = StringUtils.md5(time + "YOUR_TICKET_SALT");
		return hash.toLowerCase() + "," + time;
	}

	public final void uploadLaunchLog(Activity activity) {
		LaunchLogThread logThread = new LaunchLogThread(this, activity);
		logThread.start();
	}
}
