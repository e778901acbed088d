/*
 * Simulates channel SDK behaviour for testing. It reports init, login, pay and other results to
 * ChannelSDK.onResult, shows test login and pay dialogs built from layouts looked up by name, and
 * posts test login and pay requests through HttpManagerApi with callback objects. Most other
 * actions are posted to a Handler with a one-second delay and finish in small Runnable classes.
 * initState gates payment: debugPay sends a pay request only once initState reaches requiredState,
 * and otherwise starts a test login.
 */
package com.talletra.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.talletra.http.HttpManagerApi;
import com.talletra.http.MResource;
import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.LoginResult;
import com.talletra.sdk.PayParams;
import com.talletra.sdk.utils.Log4Android;
import com.talletra.sdk.utils.SDKTools;
import com.talletra.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DebugSDK {
	private static volatile DebugSDK instance;
	private Log4Android log = new Log4Android("DebugSDK");

	private static int debugCounter = 0;
	
	/**
	 * Any initState below this makes debugPay run a test login instead of paying.
	 */
	static int requiredState = 4; 

	/**
	 * Starts at 0. It is volatile, so a write is seen by later reads on any thread.
	 */
	static volatile int initState = 0;
	private static int readyState = 2;

	/**
	 * Sends the init-success code, writes a check log entry, and only then sets initState to
	 * readyState (2). DebugUser's constructor calls it.
	 */
	static void reportInitSuccess() {
		ChannelSDK.getInstance().onResult(ChannelCode.CODE_INIT_SUCCESS, "sdk init SUCCESS. ");

		Log.i("ChannelSDK", "=============SampleChannelSdkCheckLog============");
		Log.i("ChannelSDK", "CaseNo:1 \nDescription: 初始化成功, sdk 版本号 =  "
				+ "2.1.1" + "\n"
				+ "=============SampleChannelSdkCheckLog============");
		
		initState = readyState;
	}

	/**
	 * Dismisses only a dialog that exists and is showing, so a second call or a null dialog does
	 * nothing. The sdk argument is not used.
	 */
	static void dismissDialog(DebugSDK sdk, Dialog dialog) {
		if ((dialog != null) && (dialog.isShowing())) {
			dialog.dismiss();
		}
	}

	/**
	 * Also reached from the login dialog's back and fail buttons, and when showLoginDialog gets no
	 * activity.
	 */
	public void loginFail() {
		ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "登录失败");
	}

	static void reportPayCancel() {
		ChannelSDK.getInstance().onResult(ChannelCode.CODE_PAY_CANCEL, "支付取消");
	}

	/**
	 * Also used when showPayDialog gets a null activity or null params, so the caller still
	 * receives a pay result.
	 */
	static void reportPayFail() {
		ChannelSDK.getInstance().onResult(ChannelCode.CODE_PAY_FAIL, "支付失败");
	}

	/**
	 * Double-checked locking on a volatile field, so no half-built instance is seen.
	 */
	public static DebugSDK getInstance() {
		if (instance == null) {
			synchronized (DebugSDK.class) {
				if (instance == null) {
					instance = new DebugSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * Builds the login dialog from the layout named channel_dialog_debug_login and wires all three
	 * buttons to one LoginDialogClickListener, which tells them apart by view id. A null activity
	 * reports login failure instead, so the caller still gets a result.
	 */
	final void showLoginDialog(Activity activity) {
		if (activity == null) {
			loginFail();
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(activity);
		View loginDialogView = inflater.inflate(
				MResource.getIdByName(activity, "layout", "channel_dialog_debug_login"), null);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(loginDialogView);
		// Not cancelable, so the dialog closes only through a button, and each button leads to a
		// result.
		builder.setCancelable(false);

		AlertDialog loginDialog = builder.create();

		LoginDialogClickListener clickListener = new LoginDialogClickListener(
				this, activity, loginDialog);
		loginDialogView.findViewById(
				MResource.getIdByName(activity, "id", "btn_channel_debug_login")).setOnClickListener(
				clickListener);
		loginDialogView.findViewById(
				MResource.getIdByName(activity, "id", "btn_channel_debug_back")).setOnClickListener(
				clickListener);
		loginDialogView.findViewById(
				MResource.getIdByName(activity, "id", "btn_channel_debug_loginfail"))
				.setOnClickListener(clickListener);
		/**
		 * 显示
		 */
		loginDialog.show();
	}

	/**
	 * Follows the login dialog's pattern, with PayDialogClickListener also given the pay params. A
	 * null activity or null params reports pay failure instead of showing anything.
	 */
	final void showPayDialog(Activity activity, PayParams params) {
		if ((activity == null) || (params == null)) {
			reportPayFail();
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(activity);
		View payDialogView = inflater.inflate(
				MResource.getIdByName(activity, "layout", "channel_dialog_debug_pay"), null);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(payDialogView);
		builder.setCancelable(false);

		AlertDialog payDialog = builder.create();

		PayDialogClickListener clickListener = new PayDialogClickListener(this,
				activity, params, payDialog);
		payDialogView.findViewById(
				MResource.getIdByName(activity, "id", "btn_channel_debug_pay_back"))
				.setOnClickListener(clickListener);
		payDialogView.findViewById(
				MResource.getIdByName(activity, "id", "ben_channel_debug_pay")).setOnClickListener(
				clickListener);
		payDialogView.findViewById(
				MResource.getIdByName(activity, "id", "ben_channel_debug_pay_fial"))
				.setOnClickListener(clickListener);
		/**
		 * 显示
		 */
		payDialog.show();
	}

	final void submitRoleInfo(Map roleInfo) {
		// new Handler() binds to the calling thread's Looper, so this and the other delayed
		// methods must run on a thread that has one, such as the main thread.
		Handler handler = new Handler();
		RoleInfoLogTask task = new RoleInfoLogTask(this, roleInfo);
		handler.postDelayed(task, 1000L);
	}

	/**
	 * Posts a fixed test login (empty token, code and uid "1", channel "YTest") to the test login
	 * endpoint. The outcome arrives later in DebugLoginCallback, not here.
	 */
	final void debugLogin(Activity activity) {
		log.i("登录成功");
		DebugLoginCallback callback = new DebugLoginCallback(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", "");
		params.put("appid", ChannelSDK.getInstance().getSDKVersionInfo().appid);
		params.put("channelid", "YTest");
		params.put("code", "1");
		params.put("uid", "1");
		params.put("os", "android");
		params.put("ua", SDKTools.getUserAgentStr(activity));

		HttpManagerApi.getInstance().getResponseFromApi(params,
				"https://game-api.example/game/mchv2/auth/loginForTest",
				callback, activity);
	}

	final void debugPay(Activity activity, PayParams params) {
		
		// Below the threshold no pay request is built. A test login runs instead, and the caller
		// must call pay again afterwards.
		if (initState < requiredState) {
			debugLogin(activity);
			return;
		}
		
		PayCallback payCallback = new PayCallback(this, params);

		Map<String, String> payMap = new HashMap<String, String>();

		// A login result must exist here, because its token, uid and game id are read without a
		// null check.
		LoginResult result = ChannelSDK.getInstance().getLoginResult();
		log.i("token =" + result.getToken() + " ,gameId=" + result.getGameId());

		payMap.put("token", result.getToken());
		payMap.put("appid", ChannelSDK.getInstance().getSDKVersionInfo().appid);
		payMap.put("channelid", "YTest");
		payMap.put("uid", result.getUid());
		payMap.put("gameid", result.getGameId());
		// A null or empty extension string is sent as an empty app_trade_no, so the key is always
		// present in the request.
		if (!StringUtils.isEmpty(params.getExtenalString()))
			payMap.put("app_trade_no", params.getExtenalString());
		else {
			payMap.put("app_trade_no", "");
		}
		payMap.put("productid", params.getProductId());
		payMap.put("os", "android");
		payMap.put("ua", SDKTools.getUserAgentStr(activity));

		HttpManagerApi.getInstance().getResponseFromApi(payMap,
						"https://game-api.example/game/mchv2/trade/payForTest",
						payCallback,activity);
	}

	/**
	 * Sends the same fixed test login as debugLogin but without the "ua" field, and
	 * SwitchAccountCallback handles the answer.
	 */
	final void debugAccountSwitch(Activity activity) {
		SwitchAccountCallback callback = new SwitchAccountCallback(this);

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", "");
		params.put("appid", ChannelSDK.getInstance().getSDKVersionInfo().appid);
		params.put("channelid", "YTest");
		params.put("code", "1");
		params.put("uid", "1");
		params.put("os", "android");

		HttpManagerApi.getInstance().getResponseFromApi(params,
				"https://game-api.example/game/mchv2/auth/loginForTest",
				callback, activity);
	}

	/**
	 * Logout only reports its success one second later.
	 */
	final void debugLogout() {
		Handler handler = new Handler();
		LogoutSuccessRunnable logoutRunnable = new LogoutSuccessRunnable(this);
		handler.postDelayed(logoutRunnable, 1000L);
	}

	/**
	 * Shows the exit dialog one second later through ExitDialogTask, using the activity passed
	 * here.
	 */
	final void debugExit(Activity activity) {
		Handler handler = new Handler();
		ExitDialogTask dialogTask = new ExitDialogTask(this, activity);
		handler.postDelayed(dialogTask, 1000L);
	}

	/**
	 * Like hide and pause below, this runs its work one second later in its own Runnable and
	 * reports nothing directly.
	 */
	final void debugShowToolBar() {
		Handler handler = new Handler();
		ShowFloatWindowRunnable runnable = new ShowFloatWindowRunnable(this);
		handler.postDelayed(runnable, 1000L);
	}

	final void debugHideToolBar() {
		Handler handler = new Handler();
		HideFloatWindowRunnable runnable = new HideFloatWindowRunnable(this);
		handler.postDelayed(runnable, 1000L);
	}

	final void debugPause() {
		Handler handler = new Handler();
		PauseViewRunnable runnable = new PauseViewRunnable(this);
		handler.postDelayed(runnable, 1000L);
	}
}
