/*
 * Implements IUser by forwarding login, logout, exit and role-data submission to the UCSDK
 * singleton, passing ChannelSDK's config where needed. Constructing it starts UC initialization at
 * once. The toolbar, account switch, pause, anti-addiction and real-name methods do nothing.
 */
package com.talletra.sdk;

import android.app.Activity;

import com.talletra.sdk.utils.StringUtils;

import java.util.Map;

public class UCUser implements IUser{

	private Activity activity;
	
	public UCUser(Activity activity){
		this.activity = activity;
		initSDK();
	}
	
	public void initSDK() {
		// Called by the constructor; calling it again runs UC init again.
		UCSDK.getInstance().initSDK(activity, ChannelSDK.getInstance().getSDKParams());
	}
	
	@Override
	public void login() {
		UCSDK.getInstance().login(activity, ChannelSDK.getInstance().getSDKParams());
	}

	@Override
	public void showToolBar(Activity activity) {
	}

	@Override
	public void hideToolBar(Activity activity) {
		
	}

	@Override
	public void logout(Activity activity) {
		UCSDK.getInstance().ucSdkLogout(activity);
	}

	@Override
	public void accountSwitch(Activity activity) {
		

	}

	@Override
	public void exit(Activity activity) {
		UCSDK.getInstance().ucSdkExit(activity);
	}

	@Override
	public void pause(Activity activity) {
		
	}

	@Override
	public void antiAddictionQuery(Activity activity) {
	}

	@Override
	public void realNameRegister(Activity activity) {
		
	}

	@Override
	public void submitLoginGameRole(Map data, Activity activity) {
		UCSDK.getInstance().ucSdkSubmitExtendData(data,activity);
	}

	@Override
	public boolean isFuncitonSupport(String functionName) {
		if(!StringUtils.isEmpty(functionName)){
			// An exact, case-sensitive match of four names, so "Login" gives false; an empty name
			// also gives false.
			return functionName.equals("login")||functionName.equals("exit")||functionName.equals("submitData")||functionName.equals("logout");
		}
		return false;
	}

}
