/*
 * Holds three public string fields (app id, redirect URL and scheme), which default to empty
 * strings.
 */
package com.talletra.sdk;

public class SDKVersionInfo {

	public String appid;
	public String redirectUrl;
	public String scheme;

	public SDKVersionInfo() {
		appid = "";
		redirectUrl = "";
		scheme = "";
	}

	public SDKVersionInfo(String appid, String redirectUrl, String scheme) {
		this.appid = appid;
		this.redirectUrl = redirectUrl;
		this.scheme = scheme;
	}
}
