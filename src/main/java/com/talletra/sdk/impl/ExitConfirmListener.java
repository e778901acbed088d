/*
 * Dialog button handler that reports a confirmed exit to ChannelSDK as CODE_EXIT; its constructor
 * keeps nothing from the owning listener.
 */
package com.talletra.sdk.impl;

import android.content.DialogInterface;

import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	ExitConfirmListener(ExitDialogClickListener owner) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChannelSDK.getInstance().onResult(ChannelCode.CODE_EXIT, "有退出界面");
	}
}
