/*
 * Keeps the game server the player chose. When the server is set after a login that produced a
 * non-empty game id, it starts a background thread that reports that choice to the server. The
 * instance is made on the first getInstance call.
 */
package com.talletra.sdk.components;

import android.app.Activity;

import com.talletra.http.BaseAPI;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.GameServer;
import com.talletra.sdk.utils.StringUtils;

public class ChannelStatistics extends BaseAPI {
	private static ChannelStatistics instance;
	private GameServer gameServer = null;

	private ChannelStatistics() {
	}

	public static ChannelStatistics getInstance() {
		if (instance == null) {
			instance = new ChannelStatistics();
		}
		return instance;
	}

	public GameServer getGameServer() {
		return this.gameServer;
	}

	public void init() {
	}

	public void setGameServer(GameServer gameServer, Activity activity) {
		this.gameServer = gameServer;
		if ((ChannelSDK.getInstance().getLoginResult() != null)
				&& (!StringUtils.isEmpty(ChannelSDK.getInstance()
						.getLoginResult().getGameId()))) {
			FakeVerifyThread fakeVerifyThread = new FakeVerifyThread(this,
					activity);
			fakeVerifyThread.start();
		}
	}
}
