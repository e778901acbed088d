package com.talletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sydelia.chinarailway;
import com.talletra.sdk.components.ChannelPay;
import com.talletra.sdk.components.ChannelUser;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SceneParam;

import org.cocos2dx.lib.NativeCalls;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;
import standin.Session;

/** The UC channel's build (its assets add the channel config): UCSDK's jobs from the game's side. */
@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {
	private chinarailway game;

	@Before
	public void setUp() throws Exception {
		// Cleared before launch so the first pay in each test reports unpaid; tearDown clears it
		// again so one test cannot leak into the next.
		UCGameSdk.defaultSdk().setPaidForTest(false);
		game = Session.launch();
		// Session.until throws AssertionError if init has not finished within 5 s.
		Session.until(() -> UCSDK.getInstance().isInited(), 5000);
	}

	@After
	public void tearDown() {
		UCGameSdk.defaultSdk().setPaidForTest(false);
	}

	private String login() {
		Session.call("OpenMomo", 1);
		// awaitNative matches by prefix and returns the whole recorded call, which
		// loginVerifiesTheUcSessionWithTheServer compares in full.
		return Session.awaitNative("LoginSuccess");
	}

	private static void setState(UCSDK.SDKState state) throws Exception {
		// Reflects on the private field by name, so renaming it breaks these tests only at run
		// time.
		Field field = UCSDK.class.getDeclaredField("state");
		field.setAccessible(true);
		field.set(UCSDK.getInstance(), state);
	}

	@Test
	public void startCreatesTheUcComponentsAndInits() throws Exception {
		Field pay = ChannelPay.class.getDeclaredField("payComponent");
		pay.setAccessible(true);
		assertTrue(pay.get(ChannelPay.getInstance()) instanceof UCPay);
		assertTrue(ChannelUser.getInstance().isFunctionSupport("submitData"));
		assertFalse(ChannelUser.getInstance().isFunctionSupport("showToolBar"));
		// resultCodes parses the number after "arg0:" in log lines tagged chinarailway; code 1
		// must appear after init.
		assertTrue(Session.resultCodes().contains(1));
		assertEquals("UC", ChannelSDK.getInstance().getCurrChannel());
	}

	@Test
	public void loginVerifiesTheUcSessionWithTheServer() {
		String call = login();
		Map<String, String> verify = GameServer.requests("auth/login").get(0);
		assertEquals("uc", verify.get("channelid"));
		assertEquals("uc", GameServer.requests("update/index").get(0).get("channelid"));
		// The code sent to auth/login must be exactly 32 characters.
		assertEquals(32, verify.get("code").length());
		// The expected line is rebuilt from the login result that ChannelSDK stored, so it holds
		// whatever ids the server handed out.
		assertEquals("LoginSuccess(L:" + ChannelSDK.getInstance().getLoginResult().getGameId() + ", "
				+ ChannelSDK.getInstance().getLoginResult().getVToken() + ", uc;UC:"
				+ ChannelSDK.getInstance().getLoginResult().getUid() + ", UC)", call);
		assertTrue(Session.resultCodes().contains(4));
	}

	@Test
	public void loginBeforeInitOnlyInitsAndNetworkDownFailsTheLogin() throws Exception {
		// With the state forced back to default, the login call only triggers init; the 300 ms
		// idle then shows that no auth/login request was sent.
		setState(UCSDK.SDKState.StateDefault);
		UCSDK.getInstance().ucSdkLogin(game);
		Session.until(() -> UCSDK.getInstance().isInited(), 5000);
		Session.idle(300);
		assertTrue(GameServer.requests("auth/login").isEmpty());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the next OpenMomo end in LoginFail with result code 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		Session.call("OpenMomo", 1);
		assertEquals("LoginFail()", Session.awaitNative("LoginFail"));
		assertTrue(Session.resultCodes().contains(0));
	}

	@Test
	public void payIsSignedThenUnpaidUntilUcSaysPaid() {
		login();
		// 796baoshi is priced on the server, so signing succeeds; the UC stub still reports unpaid
		// because the flag is false.
		Session.call("Buy", "796baoshi", 2001L);
		assertEquals("BuyProductResult(2001, false)", Session.awaitNative("BuyProductResult(2001"));
		assertEquals("2001", GameServer.requests("trade/sign").get(0).get("app_trade_no"));
		UCGameSdk.defaultSdk().setPaidForTest(true);
		Session.call("Buy", "796baoshi", 2002L);
		assertEquals("BuyProductResult(2002, true)", Session.awaitNative("BuyProductResult(2002"));
	}

	@Test
	public void payBeforeInitAndARefusedSignFail() throws Exception {
		login();
		// The server answers an unknown product with error 40401, so the buy fails and one
		// rejected sign request is recorded.
		Session.call("Buy", "no-such-product", 2003L);
		assertEquals("BuyProductResult(2003, false)", Session.awaitNative("BuyProductResult(2003"));
		setState(UCSDK.SDKState.StateDefault);
		PayParams params = new PayParams();
		params.setProductId("796baoshi");
		params.setExtenalString("2004");
		UCSDK.getInstance().pay(game, params);
		assertTrue(Session.resultCodes().contains(2));
		// Still one sign request: the pay made before init never reaches trade/sign.
		assertEquals(1, GameServer.requests("trade/sign").size());
	}

	@Test
	public void logoutReportsEightAndExitReportsSixteenThenExits() {
		login();
		Session.call("SetHaveLogin", true);
		Session.call("Logout");
		Session.until(() -> Session.resultCodes().contains(8), 5000);
		// tap falls back to Android's own ids when the app has no view named button2.
		Session.tap("button2");
		Session.awaitNative("Exit");
		// Cleared so the next awaitNative("Exit") can only match an Exit sent by doExit.
		NativeCalls.clear();
		game.doExit();
		Session.until(() -> Session.resultCodes().contains(16), 5000);
		Session.awaitNative("Exit");
	}

	@Test
	public void roleDataIsSubmittedWithTheSceneOfItsId() {
		login();
		Map<String, String> role = new HashMap<String, String>();
		role.put("_id", "levelUp");
		role.put("roleId", "7");
		role.put("roleName", "站长");
		role.put("roleLevel", "12");
		role.put("roleCTime", "0");
		role.put("zoneId", "1");
		role.put("zoneName", "一区");
		// The new entry lands at index before, since the stub list is not emptied between tests.
		int before = UCGameSdk.defaultSdk().roleData.size();
		ChannelUser.getInstance().submitData(role, game);
		// "_id" levelUp selects SceneParam.LEVEL_UP, and the roleLevel string "12" arrives as the
		// long 12.
		assertEquals(SceneParam.LEVEL_UP, UCGameSdk.defaultSdk().roleData.get(before).get("scene"));
		assertEquals(12L, UCGameSdk.defaultSdk().roleData.get(before).get("roleLevel"));
		Session.until(() -> Session.resultCodes().contains(17), 5000);
	}
}
