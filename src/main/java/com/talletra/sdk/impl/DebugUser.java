/*
 * IUser component for testing that maps each account action onto DebugSDK. Constructing it reports
 * init success at once, login opens the test login dialog, and most other actions run DebugSDK's
 * delayed handlers. antiAddictionQuery and realNameRegister do nothing.
 */
package com.talletra.sdk.impl;

import android.app.Activity;

import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.IUser;
import com.talletra.sdk.utils.StringUtils;

import java.util.Map;

public class DebugUser implements IUser {

	private Activity activity;

	public DebugUser(Activity activity) {
		this.activity = activity;

		// Called so that the DebugSDK instance exists before init success is reported; the SDK
		// params result is discarded.
		DebugSDK.getInstance();
		ChannelSDK.getInstance().getSDKParams();

		DebugSDK.reportInitSuccess();
	}

	@Override
	public void accountSwitch(Activity activity) {
		DebugSDK.getInstance().debugAccountSwitch(activity);
	}

	@Override
	public void antiAddictionQuery(Activity activity) {

	}

	@Override
	public void exit(Activity activity) {
		DebugSDK.getInstance().debugExit(activity);
	}

	@Override
	public void hideToolBar(Activity activity) {
		DebugSDK.getInstance().debugHideToolBar();
	}

	@Override
	public boolean isFuncitonSupport(String funcitonName) {
		// Null or empty names are unsupported. Otherwise only the listed names return true:
		// "logout" does, while "pay" or "realNameRegister" returns false.
		if (StringUtils.isEmpty(funcitonName)) {
			return false;
		}

		if ((funcitonName.equals("exit")) || (funcitonName.equals("login"))
				|| (funcitonName.equals("logout"))
				|| (funcitonName.equals("showToolBar"))
				|| (funcitonName.equals("hideToolBar"))
				|| (funcitonName.equals("accountSwitch"))
				|| (funcitonName.equals("exit"))
				|| (funcitonName.equals("pause"))
				|| (funcitonName.equals("accountSwitch"))
				|| (funcitonName.equals("submitData"))) {
			return true;
		}
		return false;
	}

	/**
	 * 弹出调试登录界面
	 */
	@Override
	public void login() {
		DebugSDK.getInstance().showLoginDialog(this.activity);
	}

	@Override
	public void logout(Activity activity) {
		DebugSDK.getInstance().debugLogout();
	}

	@Override
	public void pause(Activity activity) {
		DebugSDK.getInstance().debugPause();
	}

	@Override
	public void realNameRegister(Activity activity) {

	}

	@Override
	public void showToolBar(Activity activity) {
		DebugSDK.getInstance().debugShowToolBar();
	}

	@Override
	public void submitLoginGameRole(Map role, Activity activity) {
		DebugSDK.getInstance().submitRoleInfo(role);
	}
}
