/*
 * Lazily created single instance that reports the fixed server name all_1 through the GameServer
 * interface.
 */
package com.sydelia;

import com.talletra.sdk.GameServer;

public class GameServerName implements GameServer {

	private GameServerName()
	{}
	
	private static GameServerName instance = null;

	public static GameServerName getInstance()
	{
		if(instance == null)
			instance = new GameServerName();
		return instance;
	}

	@Override
	public String gameServer() {
		return "all_1";
	}

}
