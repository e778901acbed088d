/*
 * Reports a hidden float window to ChannelSDK as CODE_ACCESS_SUCCESS with an integration-success
 * message, then logs check-log case 6; the constructor keeps nothing.
 */
package com.talletra.sdk.impl;

import android.util.Log;

import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;

final class HideFloatWindowRunnable implements Runnable {

	HideFloatWindowRunnable(DebugSDK debugSDK) {
	}

	@Override
	public final void run() {
		ChannelSDK.getInstance().onResult(ChannelCode.CODE_ACCESS_SUCCESS, "您已经接入成功！");
		Log.i("ChannelSDK", "=============MomoChannelSdkCheckLog============");
		Log.i("ChannelSDK", "CaseNo:6\nDescription:隐藏悬浮窗成功 \n=============MomoChannelSdkCheckLog============");
	}
}
