/*
 * Drives the debug channel's login, pay, role, logout, exit, account-switch and tool-bar flows
 * through Session calls and button taps. Each test then checks the native calls, result codes,
 * server requests and log lines those flows produce. Every test starts from a freshly launched
 * game, and each Session.until wait is bounded at five seconds.
 */
package com.sydelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.components.ChannelUser;

import java.util.Collections;

import org.cocos2dx.lib.NativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GameServer;
import standin.Session;

/** The debug channel's jobs, driven from JniMomo and the dialogs' buttons. */
@RunWith(RobolectricTestRunner.class)
public class DebugChannelTest {
	/**
	 * The launched game activity, used for direct calls such as doExit, onPause and getLv.
	 */
	private chinarailway game;

	@Before
	public void setUp() throws Exception {
		game = Session.launch();
	}

	/**
	 * True when any log line under the tag contains the text.
	 */
	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void loginRunsTheTestLoginAndReportsTheGameId() {
		String call = Session.loginOnDebugChannel();
		String gameId = ChannelSDK.getInstance().getLoginResult().getGameId();
		// The reply to native code embeds the login result's game id, vToken and uid together with
		// the channel id YTest and its label.
		assertEquals("LoginSuccess(L:" + gameId + ", " + ChannelSDK.getInstance().getLoginResult().getVToken()
				+ ", YTest;测试:" + ChannelSDK.getInstance().getLoginResult().getUid() + ", 测试)", call);
		assertEquals("YTest", GameServer.requests("auth/loginForTest").get(0).get("channelid"));
		// Login runs the update check once before the test login.
		assertEquals(1, GameServer.requests("update/index").size());
	}

	@Test
	public void loginFailAndBackButtonsReportLoginFail() {
		Session.call("OpenMomo", 1);
		// The loginfail and back buttons each report LoginFail() without sending a test login
		// request; the last result code is 5.
		Session.tap("btn_channel_debug_loginfail");
		Session.call("OpenMomo", 1);
		Session.tap("btn_channel_debug_back");
		Session.until(() -> Collections.frequency(NativeCalls.all(), "LoginFail()") == 2, 5000);
		assertEquals(Integer.valueOf(5), Session.resultCodes().get(Session.resultCodes().size() - 1));
		assertTrue(GameServer.requests("auth/loginForTest").isEmpty());
	}

	@Test
	public void payIsUnpaidUntilTheServerSaysPaid() {
		Session.loginOnDebugChannel();
		Session.call("Buy", "56baoshi", 1001L);
		Session.tap("ben_channel_debug_pay");
		// The first purchase comes back unpaid while the server says unpaid; after setPaid the
		// second succeeds, and the second payForTest request carries its trade number.
		assertEquals("BuyProductResult(1001, false)", Session.awaitNative("BuyProductResult(1001"));
		GameServer.setPaid(true);
		Session.call("Buy", "56baoshi", 1002L);
		Session.tap("ben_channel_debug_pay");
		assertEquals("BuyProductResult(1002, true)", Session.awaitNative("BuyProductResult(1002"));
		assertEquals("1002", GameServer.requests("trade/payForTest").get(1).get("app_trade_no"));
	}

	@Test
	public void payBackCancelsAndPayFailFails() {
		Session.loginOnDebugChannel();
		Session.call("Buy", "56baoshi", 1003L);
		// Back yields result 20 and the fail button 11, and neither sends a payment request.
		Session.tap("btn_channel_debug_pay_back");
		Session.until(() -> Session.resultCodes().contains(20), 5000);
		Session.call("Buy", "56baoshi", 1004L);
		Session.tap("ben_channel_debug_pay_fial");
		Session.until(() -> Session.resultCodes().contains(11), 5000);
		assertTrue(GameServer.requests("trade/payForTest").isEmpty());
	}

	@Test
	public void payBeforeLoginTurnsIntoATestLogin() {
		Session.call("Buy", "56baoshi", 1005L);
		// Without a login, the pay button logs in instead of buying, so no purchase result reaches
		// native code.
		Session.tap("ben_channel_debug_pay");
		Session.awaitNative("LoginSuccess");
		assertTrue(GameServer.requests("trade/payForTest").isEmpty());
		assertFalse(NativeCalls.all().stream().anyMatch(c -> c.startsWith("BuyProductResult")));
	}

	@Test
	public void roleEventsAreLoggedByTheirIdAndReportTheServer() {
		Session.loginOnDebugChannel();
		Session.call("onLjCreateRole", 7);
		Session.call("onLjEnterServer", 7, 3, 50);
		Session.call("onLjLevelUp", 7, 4, 60);
		// Each of the three role events yields result 17 once, and they are logged as cases 12, 11
		// and 13 in call order.
		Session.until(() -> Collections.frequency(Session.resultCodes(), 17) == 3, 5000);
		assertTrue(logged("ChannelSDK", "CaseNo:12"));
		assertTrue(logged("ChannelSDK", "CaseNo:11"));
		assertTrue(logged("ChannelSDK", "CaseNo:13"));
		// The role events also report the server using the login's token, and the level passed to
		// onLjLevelUp reaches the game.
		Session.until(() -> !GameServer.requests("dc/fake_verify").isEmpty(), 5000);
		assertEquals(ChannelSDK.getInstance().getLoginResult().getToken(),
				GameServer.requests("dc/fake_verify").get(0).get("token"));
		assertEquals(4, game.getLv());
	}

	@Test
	public void logoutAfterLoginShowsTheExitAlert() {
		Session.loginOnDebugChannel();
		// The exit alert follows a login plus the have-login flag; result 8 marks it shown, and
		// button2 leads to Exit().
		Session.call("SetHaveLogin", true);
		Session.call("Logout");
		Session.until(() -> Session.resultCodes().contains(8), 5000);
		Session.tap("button2");
		assertEquals("Exit()", Session.awaitNative("Exit"));
	}

	@Test
	public void exitWithoutProviderShowsTheGamesExitAlert() {
		// Dismissing the network-error box with button2 opens the exit chooser; its no-provider
		// button gives result 15 and the game's own exit alert.
		Session.call("OpenMsgBox", "网络错误", -1);
		Session.tap("button2");
		Session.tap("btn_dialog_channel_debug_exit_noprovider");
		Session.until(() -> Session.resultCodes().contains(15), 5000);
		Session.tap("button2");
		Session.awaitNative("Exit");
	}

	@Test
	public void exitChooserStaysOnBackAndItsProviderConfirmExits() {
		game.doExit();
		// Cancel closes the chooser and records result 18.
		Session.tap("btn_dialog_channel_debug_exit_cancle");
		assertTrue(Session.resultCodes().contains(18));
		game.doExit();
		Dialog chooser = Session.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.btn_dialog_channel_debug_exit_provider) != null ? d : null;
		}, 5000);
		// Back leaves the chooser showing.
		chooser.onBackPressed();
		Session.idle(100);
		assertTrue(chooser.isShowing());
		Session.tap("btn_dialog_channel_debug_exit_provider");
		// The provider button followed by button2 gives result 16 and then Exit().
		Session.tap("button2");
		Session.until(() -> Session.resultCodes().contains(16), 5000);
		Session.awaitNative("Exit");
	}

	@Test
	public void accountSwitchLogsInAgain() {
		Session.loginOnDebugChannel();
		String token = ChannelSDK.getInstance().getLoginResult().getToken();
		ChannelUser.getInstance().accountSwitch(game);
		// A switch logs in again, so the token changes and the listener logs the repeated success.
		Session.until(() -> !token.equals(ChannelSDK.getInstance().getLoginResult().getToken()), 5000);
		assertTrue(logged("cr mUserListener", "duplicate onLoginSuccess!"));
	}

	@Test
	public void resumeShowsTheToolBarAndPauseReportsPauseAndHide() {
		// Resume reports result 19; pause adds two more, checked against the count before it.
		Session.until(() -> Session.resultCodes().contains(19), 5000);
		int before = Collections.frequency(Session.resultCodes(), 19);
		game.onPause();
		Session.until(() -> Collections.frequency(Session.resultCodes(), 19) == before + 2, 5000);
	}
}
