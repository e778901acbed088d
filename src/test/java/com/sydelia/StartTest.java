/*
 * Checks start-up and lifecycle forwarding of the game activity. The first test launches through
 * Session and checks the singleton, login support, the start log line and the launch log request.
 * The second registers a recording callback after setup and drives the activity controller through
 * a fixed sequence.
 */
package com.sydelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talletra.sdk.ActivityCallbackAdapter;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.components.ChannelUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.GameServer;
import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsFromManifestToGameWithDebugChannelAndLaunchLog() throws Exception {
		chinarailway game = Session.launch();
		assertTrue(chinarailway.getThis() == game);
		assertTrue(ChannelUser.getInstance().isFunctionSupport("login"));
		assertTrue(ShadowLog.getLogsForTag("chinarailway").stream().anyMatch(l -> l.msg.startsWith("arg0:1,")));
		// The launch log is sent asynchronously, so the test waits for it.
		Session.until(() -> !GameServer.requests("dc/launchLog2").isEmpty(), 5000);
		assertEquals("YTest", GameServer.requests("dc/launchLog2").get(0).get("channelid"));
	}

	@Test
	public void forwardsLifecycleToTheActivityListener() throws Exception {
		// Only the server is started here because the activity is built directly rather than
		// through Session.
		GameServer.start();
		ActivityController<chinarailway> controller = Robolectric.buildActivity(chinarailway.class).setup();
		final List<String> calls = new ArrayList<String>();
		// Registered after setup, so the create, start and resume that setup performs are not
		// recorded.
		ChannelSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			public void onPause() { calls.add("pause"); }
			public void onResume() { calls.add("resume"); }
			public void onStop() { calls.add("stop"); }
			public void onRestart() { calls.add("restart"); }
			public void onNewIntent(Intent intent) { calls.add("newIntent"); }
			public void onActivityResult(int request, int result, Intent data) { calls.add("result" + request); }
			public void onBackPressed() { calls.add("back"); }
			public void onDestroy() { calls.add("destroy"); }
		});
		controller.pause().stop().restart().start().resume().newIntent(new Intent());
		controller.get().onActivityResult(7, 0, null);
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// start is absent because the adapter subclass does not override onStart; every other call
		// arrives in the order driven.
		assertEquals("[pause, stop, restart, resume, newIntent, result7, back, pause, stop, destroy]",
				calls.toString());
	}
}
