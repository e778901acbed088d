/*
 * Click handler for the update dialog's download button. The first click sets
 * updateApi.updateChecked and either downloads the APK in-app on an ApkDownloadThread with the
 * progress bar shown, or closes the dialog, hands the download to DownLoadService and goes on to
 * login at once without waiting for it.
 */
package com.talletra.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.IUser;

import java.io.File;

final class UpdateDownloadClickListener implements View.OnClickListener {
	private UpdateApi updateApi;
	private final boolean inApp;
	private final ProgressBar progressBar;
	private final String downloadUrl;
	private final Dialog dialog;
	private final Activity activity;
	private final String iconName;
	private final String appName;
	private final IUser user;

	UpdateDownloadClickListener(UpdateApi updateApi, boolean inApp, ProgressBar progressBar,
			String downloadUrl, Dialog dialog, Activity activity, String iconName, String appName,
			IUser user) {
		this.updateApi = updateApi;
		this.inApp = inApp;
		this.progressBar = progressBar;
		this.downloadUrl = downloadUrl;
		this.dialog = dialog;
		this.activity = activity;
		this.iconName = iconName;
		this.appName = appName;
		this.user = user;
	}

	public final void onClick(View view) {
		updateApi.log.i("开始下载=====");
		// The flag is set before any work, so later clicks do nothing even when the download was
		// skipped.
		if (!updateApi.updateChecked) {
			updateApi.updateChecked = true;
			if (inApp) {
				progressBar.setVisibility(View.VISIBLE);
				File file = UpdateApi.getUpdateFile(updateApi, downloadUrl);
				// A null file from getUpdateFile silently skips the download while the
				// progress bar stays visible.
				if (file != null)
					new ApkDownloadThread(this, downloadUrl, file, progressBar, dialog, activity)
							.start();
			} else {
				dialog.dismiss();
				// The service receives the link, icon name and app name under these extra keys.
				Intent intent = new Intent(activity, DownLoadService.class);
				intent.putExtra("link", downloadUrl);
				intent.putExtra("pics", iconName);
				intent.putExtra("app_name", appName);
				activity.startService(intent);
				
				// Login proceeds while the service downloads; without a user, ChannelSDK gets a
				// login-failure result instead.
				if (user != null) {
					user.login();
				} else {
					ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "登录失败");
				}
			}
		}
	}
}
