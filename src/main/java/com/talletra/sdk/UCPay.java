package com.talletra.sdk;

import android.app.Activity;

/**
 * Implements IPay by passing each payment request, together with the activity captured at
 * construction, to the shared UCSDK instance.
 */
public class UCPay implements IPay {

	private Activity activity;

	public UCPay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void pay(PayParams payParams) {
		UCSDK.getInstance().pay(activity, payParams);
	}

}
