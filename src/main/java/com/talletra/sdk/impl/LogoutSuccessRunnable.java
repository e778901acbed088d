/*
 * Runnable that reports logout to ChannelSDK as CODE_LOGOUT_SUCCESS and logs check-log case 9; the
 * constructor keeps nothing from DebugSDK.
 */
package com.talletra.sdk.impl;

import android.util.Log;

import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;

/**
 * Reports the debug channel's logout success with code 8.
 */
final class LogoutSuccessRunnable implements Runnable {

	LogoutSuccessRunnable(DebugSDK debugSDK) {
	}

	@Override
	public final void run() {
		// The message text is the same integration-success text that the access-success runnables
		// send.
		ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGOUT_SUCCESS, "您已经接入成功！");
		Log.i("ChannelSDK", "=============MomoChannelSdkCheckLog============");
		Log.i("ChannelSDK", "CaseNo:9" + "Description:logout 成功 \n=============MomoChannelSdkCheckLog============");
	}
}
