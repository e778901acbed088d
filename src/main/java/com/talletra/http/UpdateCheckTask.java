/*
 * Background task that fetches update info from UpdateApi for the task's activity and hands it to
 * UpdateApi.handleUpdateInfo, then broadcasts a package-specific action to signal that the request
 * has finished.
 */
package com.talletra.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talletra.exception.MDKException;
import com.talletra.sdk.IUser;
import com.talletra.sdk.bean.UpdateInfo;
import com.talletra.sdk.utils.SDKTools;

final class UpdateCheckTask extends BaseTask {

	private UpdateApi updateApi;
	private Object result = null;

	private HttpCallBack callback = null;
	private int stage = 0;
	private String iconName;
	private IUser user;

	public UpdateCheckTask(UpdateApi updateApi, Context context, int stage, String iconName, IUser user) {
		super(context);
		this.updateApi = updateApi;
		// Stage is fixed at 31 whatever is passed, so each switch below takes its 31 branch.
		this.stage = 31;

		this.iconName = iconName;

		this.user = user;
	}

	@Override
	protected void onPreTask() {
	}

	@Override
	protected Object executeTask(Object... params) throws MDKException {
		switch (stage) {
		case 31:
			// The info is kept in result and null is returned, so onTaskSuccess reads the field
			// instead of its argument.
			result = updateApi.requestUpdateInfo((Activity) getContext());
			return null;
		}

		return null;
	}

	@Override
	protected void onTaskError(Exception e) {
		// With no context left there is nothing to report to, so the base error handling is
		// skipped.
		if (getContext() == null) {
			return;
		} else {
			super.onTaskError(e);
		}

	}

	@Override
	protected void onTaskSuccess(Object res) {
		switch (stage) {
		case 31:
			UpdateApi.handleUpdateInfo(updateApi, (Activity) getContext(), (UpdateInfo) result, iconName, user);
			break;
		}

	}

	@Override
	protected void onTaskFinish() {
		if (stage == 31) {
			// 发送get请求完毕的消息
			Intent i = new Intent();
			i.setAction(SDKTools.getPackageName(getContext()) + ".com.immomo.com.HTTPFINISH");
			getContext().sendBroadcast(i);
		}

	}
}
