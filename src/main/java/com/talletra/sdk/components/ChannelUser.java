/*
 * Single shared user entry point that forwards account actions to a user component, which init
 * obtains from the component factory. Every forwarding method except login does nothing while that
 * component is null, and isFunctionSupport then answers false. Login instead goes through an
 * update check, which receives the component even when it is still null.
 */
package com.talletra.sdk.components;

import android.app.Activity;

import com.talletra.http.UpdateApi;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.ComponentFactory;
import com.talletra.sdk.IUser;

import java.util.Map;

public class ChannelUser {
	private IUser user;

	/**
	 * Package constructor used only by ChannelUserHolder.
	 */
	ChannelUser() {
	}

	public static ChannelUser getInstance() {
		return ChannelUserHolder.instance;
	}

	public void accountSwitch(Activity activity) {
		if (this.user != null) {
			this.user.accountSwitch(activity);
      }
	}

	public void antiAddictionQuery(Activity activity) {
		if (this.user != null) {
			System.out.println("U8User 防沉迷接口");
			this.user.antiAddictionQuery(activity);
      }
	}

	public void exit(Activity activity) {
		if (this.user != null) {
			this.user.exit(activity);
      }
	}

	public void hideToolBar(Activity activity) {
		if (this.user != null) {
			this.user.hideToolBar(activity);
		}
	}

	public void init() {
		// The result may be null.
		this.user = (IUser) ComponentFactory.getInstance().initComponent(ChannelSDK.TYPE_LOGIN);
	}

	public boolean isFunctionSupport(String function) {
		// The name is passed through unchanged, so the component alone decides which names count.
		return this.user == null ? false : user.isFuncitonSupport(function);
	}

	public void login(Activity activity) {
		// A new UpdateApi is made on each call, and checkSDKUpdate receives a resource name and
		// the component; login itself is left to it.
		UpdateApi updateApi = new UpdateApi();
		updateApi.checkSDKUpdate(activity, "channel_ic_download", this.user);
	}

	public void logout(Activity activity) {
		if (this.user != null) {
			this.user.logout(activity);
      }
	}

	public void pause(Activity activity) {
		if (this.user != null) {
			this.user.pause(activity);
      }
	}

	public void realNameRegister(Activity activity) {
		if (this.user != null) {
			this.user.realNameRegister(activity);
      }
	}

	public void showToolBar(Activity activity) {
		if (this.user != null) {
			this.user.showToolBar(activity);
		}
	}

	public void submitData(Map role, Activity activity) {
		if (this.user != null)
			this.user.submitLoginGameRole(role, activity);
	}
}
