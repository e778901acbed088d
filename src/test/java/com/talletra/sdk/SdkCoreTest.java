/*
 * Covers the SDK core: application proxy dispatch, the heartbeat tied to screen state and the
 * login token, device-id stability, and the L1 cipher round trip. The heartbeat test reads the
 * private scheduler field by reflection to see whether screen broadcasts start or stop it.
 */
package com.talletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.talletra.sdk.utils.DeviceIdUtils;
import com.talletra.sdk.utils.SDKTools;
import com.talletra.sdk.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;
import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
	/**
	 * Static, so calls made on the proxy instance the application creates are visible to the test.
	 */
	static final List<String> proxyCalls = new ArrayList<String>();

	public static class RecordingProxy implements IApplicationListener {
		public void onProxyAttachBaseContext(Context base) {
			proxyCalls.add("attach");
		}

		public void onProxyConfigurationChanged(Configuration newConfig) {
			proxyCalls.add("configuration");
		}

		public void onProxyCreate() {
			proxyCalls.add("create");
		}
	}

	@Test
	public void applicationHandsItsLifecycleToTheProxyNamedInMetaData() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("U8_APPLICATION_PROXY_NAME", ".SdkCoreTest$RecordingProxy");
		ChannelApplication application = new com.sydelia.ChinaRailwayApplication();
		application.attachBaseContext(app);
		application.onCreate();
		application.onConfigurationChanged(new Configuration());
		// Attach and create run in that order, followed by the configuration change.
		assertEquals("[attach, create, configuration]", proxyCalls.toString());
	}

	@Test
	public void heartbeatFollowsTheScreenPostsTheLoginsTokenAndEachTokenErrorTellsTheGame() throws Exception {
		Session.launch();
		Session.loginOnDebugChannel();
		HeartBeatManager heartBeat = HeartBeatManager.getInstance();
		assertTrue(HeartBeatManager.receiverRegistered);
		Application app = RuntimeEnvironment.getApplication();
		if (!shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).contains(HeartBeatManager.screenReceiver)) {
			// registered once per process, on the first game activity: here an earlier test's
			IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
			screen.addAction(Intent.ACTION_SCREEN_OFF);
			SDKTools.activity.registerReceiver(HeartBeatManager.screenReceiver, screen);
		}
		Field scheduler = HeartBeatManager.class.getDeclaredField("scheduler");
		scheduler.setAccessible(true);
		// Screen off clears the scheduler and screen on creates it again.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Session.idle(100);
		assertNull(scheduler.get(heartBeat));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Session.idle(100);
		assertNotNull(scheduler.get(heartBeat));
		// One retry run posts the heartbeat with the current login token.
		new ReportRetryTask(heartBeat).run();
		assertEquals(ChannelSDK.getInstance().getLoginResult().getToken(),
				GameServer.requests("dc/heartbeat").get(0).get("token"));

		// A token the server never issued makes the heartbeat send result 8 to the game. It also
		// unregisters the screen receiver, so screen on no longer restarts the schedule.
		ChannelSDK.getInstance().setLoginResult(new LoginResult("1", "2", "n", "YTest", "e", "never-issued", "v"));
		new ReportRetryTask(heartBeat).run();
		Session.until(() -> Session.resultCodes().contains(8), 5000);
		assertFalse(HeartBeatManager.receiverRegistered);
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Session.idle(100);
		assertNull(scheduler.get(heartBeat));
		// A later run still reports the token error again.
		new ReportRetryTask(heartBeat).run();
		Session.until(() -> Session.resultCodes().stream().filter(c -> c == 8).count() == 2, 5000);
	}

	@Test
	public void deviceIdIsTheSameTwiceAndAcrossInstances() throws Exception {
		Session.launch();
		Context app = RuntimeEnvironment.getApplication();
		// The id read from preferences matches a second instance and the file copy, and ends with
		// the app id.
		String id = new DeviceIdUtils(app).getDeviceIdSP();
		assertEquals(id, new DeviceIdUtils(app).getDeviceIdSP());
		assertEquals(id, new DeviceIdUtils(app).getDeviceIdFile());
		assertTrue(id.endsWith(ChannelSDK.getInstance().getSDKVersionInfo().appid));
	}

	@Test
	public void cipherRoundTripsOnlyWithItsOwnKey() {
		String secret = "[{\"host\":\"设备\"}]";
		// Key 19 round trips, decrypting with another key does not restore the text, and another
		// key encrypts differently.
		String sealed = Utils.L1Encrypt(secret, 19);
		assertEquals(secret, Utils.L1Decrypt(sealed, 19));
		assertNotEquals(secret, Utils.L1Decrypt(sealed, 445999));
		assertNotEquals(Utils.L1Encrypt(secret, 445999), sealed);
	}
}
