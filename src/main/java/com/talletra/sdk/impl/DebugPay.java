/*
 * Pay component for testing that shows DebugSDK's test pay dialog over the activity given at
 * construction.
 */
package com.talletra.sdk.impl;

import android.app.Activity;

import com.talletra.sdk.IPay;
import com.talletra.sdk.PayParams;

public class DebugPay implements IPay {
	private Activity activity;

	public DebugPay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void pay(PayParams params) {
		DebugSDK.getInstance().showPayDialog(this.activity, params);
	}
}
