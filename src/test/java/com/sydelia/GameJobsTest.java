/*
 * Checks the game's own native-callable jobs: message boxes by type, version info, URL opening,
 * nickname lookup, forbidden-word checks and local reminders. Each test launches the game and
 * calls through Session, tapping dialog buttons where needed. It then checks native calls, started
 * activities, the reminder file, alarms or notifications.
 */
package com.sydelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.NativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;
import standin.Session;

/** The game's own jobs: message boxes, version, URLs, nickname, forbidden words, reminders. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	private chinarailway game;

	@Before
	public void setUp() throws Exception {
		game = Session.launch();
	}

	/**
	 * The latest dialog if it is still showing, otherwise null.
	 */
	private static Dialog showing() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	@Test
	public void messageBoxesOkRetryAndUpdate() {
		// Type 0 closes on button2, type -1 retries on button1, and type -3 opens the update URL
		// on button2.
		Session.call("OpenMsgBox", "提示", 0);
		Session.tap("button2");
		assertNull(showing());
		Session.call("OpenMsgBox", "网络错误", -1);
		Session.tap("button1");
		Session.awaitNative("ReTry");
		Session.call("OpenMsgBox", "请更新", -3);
		Session.tap("button2");
		Session.awaitNative("OpenUpdateUrl");
	}

	@Test
	public void messageBoxMinusTwoExitsOnlyAfterALogin() {
		Session.call("OpenMsgBox", "断开", -2);
		Session.tap("button2");
		// Before a login, type -2 just closes; after SetHaveLogin it opens the exit chooser, whose
		// cancel button is then tapped.
		Session.idle(1500);
		assertNull(showing());
		Session.call("SetHaveLogin", true);
		Session.call("OpenMsgBox", "断开", -2);
		Session.tap("button2");
		Session.tap("btn_dialog_channel_debug_exit_cancle");
	}

	@Test
	public void versionInfoComesFromTheManifest() {
		Session.call("GetVersionInfo");
		// Name and code come from the manifest.
		assertEquals("SetVersionInfo(1.0.7, 7)", Session.awaitNative("SetVersionInfo"));
	}

	@Test
	public void openUrlNowOrAtProcessEndWithTheChannelQuery() {
		// Flag 1 opens the URL at once.
		Session.call("OpenUrl", "http://news.example/a.html", 1);
		Session.idle(100);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://news.example/a.html", view.getDataString());

		// Before a login the finished URL is stored as given; after one, chid and chlb are
		// appended, joined with an ampersand when a query already exists.
		game.setmFinishedOpenUrl("http://news.example/a.html");
		assertEquals("http://news.example/a.html", game.getmFinishedOpenUrl());
		Session.loginOnDebugChannel();
		game.setmFinishedOpenUrl("http://news.example/a.html");
		assertEquals("http://news.example/a.html?chid=YTest&chlb=测试", game.getmFinishedOpenUrl());
		// Flag -1 exits first and opens the URL after the game ends.
		Session.call("OpenUrl", "http://news.example/b.html?x=1", -1);
		Session.awaitNative("Exit");
		Intent atEnd = Session.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 5000);
		assertEquals("http://news.example/b.html?x=1&chid=YTest&chlb=测试", atEnd.getDataString());
	}

	@Test
	public void nicknameIsTheGameNameBeforeALoginAndTheLoginsNameAfter() {
		Session.call("GetUserInfo", "", 12);
		// An empty id before login yields the game name followed by 12. After login the name
		// starts with 玩家, and a non-empty id makes no native call at all.
		assertEquals("PutMomoUserInfo(0, 中华铁路12, , 0, 0, 0, 0, true)", Session.awaitNative("PutMomoUserInfo"));
		Session.loginOnDebugChannel();
		NativeCalls.clear();
		Session.call("GetUserInfo", "", 12);
		assertTrue(Session.awaitNative("PutMomoUserInfo").startsWith("PutMomoUserInfo(0, 玩家"));
		NativeCalls.clear();
		Session.call("GetUserInfo", "42", 12);
		Session.idle(200);
		assertTrue(NativeCalls.all().isEmpty());
	}

	@Test
	public void checkForbiddenFindsAListedWord() {
		// True only when the text contains a listed word.
		assertTrue((Boolean) Session.call("CheckForbidden", "我要赌博"));
		assertFalse((Boolean) Session.call("CheckForbidden", "你好世界"));
	}

	@Test
	public void remindersAreArmedEarliestFirstOneAfterAnotherUntilCleared() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long start = System.currentTimeMillis();
		// Entries are added out of order with op 1 and armed with op 10. The file then holds a
		// leading 1 and lists the entries earliest first, each starting with its text and _:_.
		Session.call("OptLocalPush", 1, 120L, "second");
		Session.call("OptLocalPush", 1, 60L, "first");
		Session.call("OptLocalPush", 10, 0L, "");
		Session.idle(200);
		List<String> lines = Files.readAllLines(new File(app.getFilesDir(), "local_push_info.txt").toPath());
		assertEquals("1", lines.get(0));
		assertTrue(lines.get(1).startsWith("first_:_") && lines.get(2).startsWith("second_:_"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Only the 60-second entry is armed, so the alarm falls between 60 and 120 seconds after
		// start.
		assertTrue(alarm.triggerAtTime >= start + 60000 && alarm.triggerAtTime < start + 120000);

		// Firing it posts one notification and arms the next entry.
		alarm.operation.send();
		Session.idle(200);
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= start + 120000);

		// After op 100 the pending alarm fires without posting anything, so the count stays at
		// one.
		Session.call("OptLocalPush", 100, 0L, "");
		Session.idle(200);
		alarms.getNextScheduledAlarm().operation.send();
		Session.idle(200);
		assertEquals(1, shadowOf(notifications).size());
	}
}
