/*
 * Reports the player's server choice from a background thread. It collects the app id and the
 * "market" meta-data value, then the uid, game id and token from the current login result, and
 * posts them through the statistics object's HTTP helper. The login result is read again when the
 * thread runs, so it must still be set then. A failed post is only printed.
 */
package com.talletra.sdk.components;

import android.app.Activity;

import com.talletra.exception.MDKException;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计渠道的分服信息
 */
final class FakeVerifyThread extends Thread {

	private ChannelStatistics statistics;
	private final Activity activity;

	FakeVerifyThread(ChannelStatistics statistics, Activity activity) {
		this.statistics = statistics;
		this.activity = activity;
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("appid",
				ChannelSDK.getInstance().getSDKVersionInfo().appid);
		params.put("channelid", SDKTools.getMetaData(
				this.activity.getApplicationContext(), "market"));
		params.put("uid", ChannelSDK.getInstance().getLoginResult()
				.getUid());
		params.put("gameid", ChannelSDK.getInstance().getLoginResult()
				.getGameId());
		params.put("token", ChannelSDK.getInstance().getLoginResult()
				.getToken());

		this.statistics.log.i("上传分服信息接口。。。。。。。。");

		try {
			this.statistics.doPost("https://game-api.example/game/mchv2/dc/fake_verify", params);
		} catch (MDKException e) {
			e.printStackTrace();
		}
	}
}
