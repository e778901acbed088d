/*
 * Routes clicks in the debug exit dialog to ChannelSDK results. It picks the branch by comparing
 * the clicked view's id with ids that MResource resolves by name on each click. Every branch ends
 * by dismissing the dialog through DebugSDK, using the owner task's sdk.
 */
package com.talletra.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.talletra.http.MResource;
import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;

final class ExitDialogClickListener implements View.OnClickListener {
	
	private ExitDialogTask owner;
	private final Activity activity;
	private final AlertDialog dialog;
	
	ExitDialogClickListener(ExitDialogTask owner, Activity activity, AlertDialog dialog) {
		this.owner = owner;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		int id = MResource.getIdByName(activity, "id", "btn_dialog_channel_debug_exit_noprovider");
		if (v.getId() == id) {
			// Reports that there is no exit provider, so the game shows its own exit alert.
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_NO_3RD_EXIT_PROVIDER, "无退出界面");
		} else if (v.getId() == MResource.getIdByName(activity, "id", "btn_dialog_channel_debug_exit_provider")) {
			// The provider branch opens a second dialog that cannot be cancelled, so it closes
			// only through a button. The "exit" button reports through ExitConfirmListener and the
			// "cancel" button through ExitCancelListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("是否退出游戏");
			builder.setCancelable(false);
			builder.setNegativeButton("退出", new ExitConfirmListener(this));
			builder.setPositiveButton("取消", new ExitCancelListener(this));
			builder.show();
		} else {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_EXIT_CANCEL, "取消退出");
		}
		DebugSDK.dismissDialog(owner.sdk, dialog);
	}
}
