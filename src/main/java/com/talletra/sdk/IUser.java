/*
 * User component contract for login, logout, account switching, exit, real-name and anti-addiction
 * checks, role submission, toolbar visibility and pause. Most calls take the current Activity.
 */
package com.talletra.sdk;

import android.app.Activity;

import java.util.Map;

public abstract interface IUser
{
	public abstract void login();

	public abstract boolean isFuncitonSupport(String functionKey);

	public abstract void exit(Activity activity);

	public abstract void logout(Activity activity);

	public abstract void accountSwitch(Activity activity);

	public abstract void realNameRegister(Activity activity);

	public abstract void antiAddictionQuery(Activity activity);

	/**
	 * gameRole is a raw Map, so the compiler does not check its key and value types.
	 */
	public abstract void submitLoginGameRole(Map gameRole, Activity activity);

	public abstract void showToolBar(Activity activity);

	public abstract void hideToolBar(Activity activity);

	public abstract void pause(Activity activity);
}
