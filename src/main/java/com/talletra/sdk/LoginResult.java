/*
 * Holds the outcome of a login as seven string fields with plain getters and setters. One
 * constructor fills every field at once, and the other starts with defaults that the setters can
 * then overwrite.
 */
package com.talletra.sdk;

public class LoginResult {

	private String channel;
	private String expansion;
	private String gameId;
	private String name;
	private String token;
	private String uid;
	private String vToken;

	/**
	 * Starts uid and channel as null and the other five fields as empty strings, so callers should
	 * check uid and channel for null until they are set.
	 */
	public LoginResult() {
		expansion = "";
		gameId = "";
		token = "";
		vToken = "";
		name = "";
	}

	/**
	 * Stores every argument as given, including nulls, with no checks or trimming.
	 */
	public LoginResult(String uid, String gameId, String name, String channel,
			String expansion, String token, String vToken) {
		this.uid = uid;
		this.gameId = gameId;
		this.name = name;
		this.channel = channel;
		this.expansion = expansion;
		this.token = token;
		this.vToken = vToken;
	}

	public String getChannel() {
		return channel;
	}
	public String getExpansion() {
		return expansion;
	}
	public String getGameId() {
		return gameId;
	}
	public String getName() {
		return name;
	}
	public String getToken() {
		return token;
	}
	public String getUid() {
		return uid;
	}
	public String getVToken() {
		return vToken;
	}
	public void setChannel(String arg) {
		channel = arg;
	}
	public void setExpansion(String arg) {
		expansion = arg;
	}
	public void setGameId(String arg) {
		gameId = arg;
	}
	public void setName(String arg) {
		name = arg;
	}
	public void setToken(String arg) {
		token = arg;
	}
	public void setUid(String arg) {
		uid = arg;
	}
	public void setVToken(String arg) {
		vToken = arg;
	}

}
