/*
 * Reports an integrated pause screen to ChannelSDK as CODE_ACCESS_SUCCESS with an
 * integration-success message, then logs check-log case 14; the constructor keeps nothing.
 */
package com.talletra.sdk.impl;

import android.util.Log;

import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;

final class PauseViewRunnable implements Runnable {

	PauseViewRunnable(DebugSDK debugSDK) {
	}

	@Override
	public final void run() {
		ChannelSDK.getInstance().onResult(ChannelCode.CODE_ACCESS_SUCCESS, "您已经接入成功！");
		Log.i("ChannelSDK", "=============MomoChannelSdkCheckLog============");
		Log.i("ChannelSDK", "CaseNo:14\n" + "Description:暂停页接入成功 \n=============MomoChannelSdkCheckLog============");
	}
}
