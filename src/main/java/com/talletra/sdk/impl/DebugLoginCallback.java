/*
 * Turns the debug login HTTP reply into a LoginResult on the ChannelSDK singleton. On success it
 * reads six string fields from the reply's "data" object, stores the result, announces it and
 * moves DebugSDK.initState to requiredState. A failure only logs check-log case 3, and a cancel
 * does nothing.
 */
package com.talletra.sdk.impl;

import android.util.Log;

import com.talletra.http.HttpCallBack;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

final class DebugLoginCallback implements HttpCallBack {

	/**
	 * The DebugSDK argument is not kept; the callback works only through static and singleton
	 * state.
	 */
	DebugLoginCallback(DebugSDK debugSDK) {
	}

	@Override
	public final void doCancel() {
	}

	@Override
	public final void doFailure(Exception exception, int error) {
		Log.i("ChannelSDK", "=============MomoChannelSdkCheckLog============");
		Log.i("ChannelSDK", "CaseNo:3\nDescription:登录失败 \n=============MomoChannelSdkCheckLog============");
	}

	@Override
	public final void doSucess(Object obj, String... params) {
		String response = (String) obj;
		// getString throws JSONException on a missing key, so any absent field skips the result,
		// the state change and the success log, and only a stack trace is printed.
		try {
			JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
			String uid = jsonObject.getString("uid");
			String gameid = jsonObject.getString("gameid");
			String name = jsonObject.getString("name");
			String channelid = jsonObject.getString("channelid");
			String token = jsonObject.getString("token");
			String vtoken = jsonObject.getString("vtoken");
			LoginResult result = new LoginResult(uid, gameid, name, channelid, "测试", token, vtoken);

			ChannelSDK.getInstance().setLoginResult(result);
			ChannelSDK.getInstance().onLoginResult(result);

			DebugSDK.initState = DebugSDK.requiredState;
			Log.i("ChannelSDK", "=============MomoChannelSdkCheckLog============");
			Log.i("ChannelSDK", "CaseNo:2\nDescription:登录成功 \n=============MomoChannelSdkCheckLog============");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
