/*
 * Maps the outcome of the debug pay HTTP request to a PayResult sent to ChannelSDK. A cancel gives
 * CODE_PAY_CANCEL, a failure gives CODE_PAY_FAIL with check-log case 7, and a success gives
 * CODE_PAY_SUCCESS with case 8. Each result carries the product id and external string of the
 * PayParams captured at construction, and the response body is never read.
 */
package com.talletra.sdk.impl;

import android.util.Log;

import com.talletra.http.HttpCallBack;
import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.PayParams;
import com.talletra.sdk.PayResult;

final class PayCallback implements HttpCallBack {

	private final PayParams params;

	PayCallback(DebugSDK sdk, PayParams params) {
		this.params = params;
	}

	@Override
	public final void doCancel() {
		PayResult result = new PayResult(ChannelCode.CODE_PAY_CANCEL, params.getProductId(), params.getExtenalString());
		ChannelSDK.getInstance().onPayResult(result);
	}

	@Override
	public final void doFailure(Exception exception, int error) {
		PayResult result = new PayResult(ChannelCode.CODE_PAY_FAIL, params.getProductId(), params.getExtenalString());
		ChannelSDK.getInstance().onPayResult(result);
		Log.i("ChannelSDK", "=============MomoChannelSdkCheckLog============");
		Log.i("ChannelSDK", "CaseNo:7 \nDescription:支付失败 \n=============MomoChannelSdkCheckLog============");
	}

	@Override
	public final void doSucess(Object obj, String... params) {
		// The varargs parameter named params hides the field, so the order data must be read
		// through this.params.
		PayResult result = new PayResult(ChannelCode.CODE_PAY_SUCCESS, this.params.getProductId(), this.params.getExtenalString());
		ChannelSDK.getInstance().onPayResult(result);
		Log.i("ChannelSDK", "=============MomoChannelSdkCheckLog============");
		Log.i("ChannelSDK", "CaseNo:8 \nDescription:支付成功 \n=============MomoChannelSdkCheckLog============");
	}
}
