/*
 * Turns the switch-account HTTP reply into a new LoginResult built from six string fields of the
 * reply's "data" object, with a fixed test channel label. The result is stored on ChannelSDK, then
 * announced, and check-log case 15 is logged. Unlike the login callback it leaves
 * DebugSDK.initState alone, and failure and cancel report nothing.
 */
package com.talletra.sdk.impl;

import android.util.Log;

import com.talletra.http.HttpCallBack;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

final class SwitchAccountCallback implements HttpCallBack {

	SwitchAccountCallback(DebugSDK debugSDK) {
	}

	@Override
	public final void doCancel() {
	}

	@Override
	public final void doFailure(Exception exception, int error) {
	}

	@Override
	public final void doSucess(Object obj, String... params) {
		String response = (String) obj;
		// A missing field or a reply that is not JSON throws JSONException, which is only printed,
		// so no result is stored or sent.
		try {
			JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
			String uid = jsonObject.getString("uid");// 用户ID
			String gameid = jsonObject.getString("gameid");
			String name = jsonObject.getString("name");// 用户登录名
			String channelid = jsonObject.getString("channelid");
			String token = jsonObject.getString("token");
			String vtoken = jsonObject.getString("vtoken");
			LoginResult result = new LoginResult(uid, gameid, name, channelid, "测试", token, vtoken);
			ChannelSDK.getInstance().setLoginResult(result);
			ChannelSDK.getInstance().onLoginResult(result);
			Log.i("ChannelSDK", "=============MomoChannelSdkCheckLog============");
			Log.i("ChannelSDK", "CaseNo:15\n" + "Description:切换账号接入成功 \n=============MomoChannelSdkCheckLog============");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
