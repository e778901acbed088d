/*
 * Click handler for the login prompt dialog: it dismisses the dialog, then starts login through
 * the given user, or reports a login failure to ChannelSDK when there is no user.
 */
package com.talletra.http;

import android.app.Dialog;
import android.view.View;

import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.IUser;

final class LoginDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final IUser user;

	LoginDialogClickListener(UpdateApi updateApi, Dialog dialog, IUser user) {
		this.dialog = dialog;
		this.user = user;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		if (user != null) {
			user.login();
		} else {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "登录失败");
		}
	}
}
