/*
 * Once its checks pass, every answer is made locally with no network call, and pay's result
 * depends only on setPaidForTest, unlike the real SDK, whose results come from UC's servers and
 * the user's own actions.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.network.params.GameType;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for UC's game SDK (sign-in and billing can't be had here). It checks its inputs,
 * throws as the real SDK's callers expect, and answers each call by calling the registered
 * receiver's {@code @Subscribe(event = N)} methods on the main looper: init 1 or 2, login 4 with a
 * new session id, logout 13, exit 15, pay 8 (the user left unpaid), or 7 once a test's own call
 * to {@link #setPaidForTest} has made it pay. Submitted role data is kept in {@link #roleData}.
 */
public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();
	private static final String[] PAY_KEYS = { "callbackInfo", "amount", "cpOrderId", "accountId", "signType", "sign" };
	private static final String[] ROLE_KEYS = { "roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName" };

	private SDKEventReceiver receiver;
	private boolean inited = false;
	private boolean paid = false;
	public final List<SDKParams> roleData = new ArrayList<SDKParams>();

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	/** Only a test's own call makes a pay succeed. */
	public void setPaidForTest(boolean paid) {
		this.paid = paid;
	}

	public void registeSDKEventReceiver(SDKEventReceiver receiver) {
		this.receiver = receiver;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Object game = params == null ? null : params.get("gameParams");
		if (!(game instanceof GameParamInfo) || ((GameParamInfo) game).getGameId() <= 0) {
			inited = false;
			post(2, "gameParams missing or without a game id");
			return;
		}
		SdkContext.init(activity);
		GameType.INSTANCE.init(((GameParamInfo) game).getGameId(), Boolean.TRUE.equals(params.get("debugMode")));
		inited = true;
		post(1);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		// The session id is a fresh random value on every login, not one issued by a real sign-in
		// with UC.
		post(4, UUID.randomUUID().toString().replace("-", ""));
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(13);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(15);
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		require(params, PAY_KEYS);
		String amount = String.valueOf(params.get("amount"));
		if (!amount.matches("\\d+\\.\\d{2}") || Double.parseDouble(amount) <= 0) {
			throw new IllegalArgumentException("amount must be a positive yuan value with two decimals: " + amount);
		}
		// The pay way is always 1 here, whatever the user would have chosen.
		OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")), Float.parseFloat(amount), 1, "stand-in");
		post(paid ? 7 : 8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		require(params, ROLE_KEYS);
		if (!(params.get("roleLevel") instanceof Long) || !(params.get("roleCTime") instanceof Long)) {
			throw new IllegalArgumentException("roleLevel and roleCTime must be numbers");
		}
		roleData.add(params);
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!inited) {
			throw new AliNotInitException();
		}
	}

	private static void require(SDKParams params, String[] keys) {
		for (String key : keys) {
			Object value = params == null ? null : params.get(key);
			if (value == null || String.valueOf(value).length() == 0) {
				throw new IllegalArgumentException("missing " + key);
			}
		}
	}

	private void post(final int event, final Object... args) {
		final SDKEventReceiver target = receiver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (target == null) {
					return;
				}
				for (Method m : target.getClass().getDeclaredMethods()) {
					Subscribe s = m.getAnnotation(Subscribe.class);
					if (s != null && s.event() == event && m.getParameterTypes().length == args.length) {
						try {
							m.setAccessible(true);
							m.invoke(target, args);
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		});
	}
}
