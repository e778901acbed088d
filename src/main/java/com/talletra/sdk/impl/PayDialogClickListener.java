/*
 * Handles clicks in the debug pay dialog. The back button reports a pay cancel, the pay button
 * starts debugPay with the stored activity and params, and any other view reports a pay failure.
 * Ids are resolved by name on every click, and the dialog is dismissed after whichever branch ran.
 */
package com.talletra.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.talletra.http.MResource;
import com.talletra.sdk.PayParams;

final class PayDialogClickListener implements View.OnClickListener {

	private DebugSDK sdk;
	private final Activity activity;
	private final PayParams params;

	private final AlertDialog dialog;

	PayDialogClickListener(DebugSDK sdk, Activity activity, PayParams params, AlertDialog dialog) {
		this.sdk = sdk;
		this.activity = activity;
		this.params = params;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == MResource.getIdByName(activity, "id", "btn_channel_debug_pay_back")) {
			DebugSDK.reportPayCancel();
		} else if (id == MResource.getIdByName(activity, "id", "ben_channel_debug_pay")) {
			sdk.debugPay(activity, params);
		} else {
			DebugSDK.reportPayFail();
		}

		DebugSDK.dismissDialog(sdk, dialog);
	}
}
