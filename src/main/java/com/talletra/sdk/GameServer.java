/*
 * Single-method interface that returns a game server string.
 */
package com.talletra.sdk;

public interface GameServer {
	public String gameServer();
}
