/*
 * Dialog button handler that reports an exit cancel to ChannelSDK as CODE_EXIT_CANCEL; its
 * constructor keeps nothing from the owning listener.
 */
package com.talletra.sdk.impl;

import android.content.DialogInterface;

import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;

final class ExitCancelListener implements DialogInterface.OnClickListener {

	ExitCancelListener(ExitDialogClickListener owner) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChannelSDK.getInstance().onResult(ChannelCode.CODE_EXIT_CANCEL, "取消退出");
	}
}
