/*
 * Checks the update dialog that opening login brings up, and the APK download behind it.
 * updateDialog sets the server's update reply and waits for the dialog. installIntent waits for
 * the package-install activity, whose file length shows what was downloaded. Each test downloads
 * from link, which defaults to LINK and can carry a size query.
 */
package com.talletra.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydelia.R;

import java.io.File;

import org.cocos2dx.lib.NativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.Session;

/** The update check that login runs first, and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final String LINK = "https://game-api.example/download/chinarailway.apk";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Per-test download link; a size query shortens the served file.
	 */
	private String link = LINK;

	@Before
	public void setUp() throws Exception {
		Session.launch();
	}

	/**
	 * Tests pass 1 for an optional and 2 for a mandatory update; the wait for the dialog holding
	 * ll_ok lasts up to ten seconds.
	 */
	private Dialog updateDialog(String must) {
		GameServer.setUpdate("{\"update\":\"2\",\"must\":\"" + must + "\",\"version\":\"1.1\",\"link\":\"" + link
				+ "\",\"app_name\":\"线路图\",\"content\":[\"新线路\",\"修复\"]}", null);
		Session.call("OpenMomo", 1);
		return Session.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.ll_ok) != null ? d : null;
		}, 10000);
	}

	/**
	 * Waits up to ten seconds for a started activity with the APK MIME type and returns it.
	 */
	private Intent installIntent() {
		return Session.until(() -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			return i != null && "application/vnd.android.package-archive".equals(i.getType()) ? i : null;
		}, 10000);
	}

	@Test
	public void optionalUpdateShowsItsLinesAndCancelGoesOnToLogin() {
		Dialog dialog = updateDialog("1");
		// Each content line ends with a newline, the last included.
		assertEquals("新线路\n修复\n", ((TextView) dialog.findViewById(R.id.mdk_tv_update)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_cancel).getVisibility());
		// Cancel continues to the debug login dialog.
		Session.tap("ll_cancel");
		Session.tap("btn_channel_debug_login");
		Session.awaitNative("LoginSuccess");
	}

	@Test
	public void optionalUpdateDownloadsThroughTheServiceAndInstalls() {
		updateDialog("1");
		Session.tap("ll_ok");
		// OK hands the link and app name to DownLoadService; the test then runs that service
		// itself.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LINK, service.getStringExtra("link"));
		assertEquals("线路图", service.getStringExtra("app_name"));
		Session.tap("btn_channel_debug_login");
		Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
		File apk = new File(installIntent().getData().getPath());
		// The default served file is 64 KiB.
		assertEquals(64 * 1024, apk.length());
	}

	@Test
	public void mandatoryUpdateHasNoCancelAndDownloadsInTheDialog() {
		Dialog dialog = updateDialog("2");
		assertEquals(View.GONE, dialog.findViewById(R.id.ll_cancel).getVisibility());
		// Without cancel, OK downloads inside the dialog, showing its progress bar until it
		// reaches 100.
		Session.tap("ll_ok");
		ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.mdk_processBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(64 * 1024, new File(installIntent().getData().getPath()).length());
		Session.until(() -> bar.getProgress() == 100, 5000);
	}

	@Test
	public void aSmallApkDownloadsBothWaysAndARestartWithoutIntentStartsNothing() {
		link = LINK + "?size=50";
		updateDialog("2");
		Session.tap("ll_ok");
		// With size=50, both the dialog path and the service path produce a 50-byte file.
		assertEquals(50, new File(installIntent().getData().getPath()).length());
		Intent intent = new Intent(app, DownLoadService.class).putExtra("link", link).putExtra("app_name", "线路图");
		Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
		assertEquals(50, new File(installIntent().getData().getPath()).length());
		DownLoadService restarted = Robolectric.buildService(DownLoadService.class).create().get();
		// A restart with a null intent starts no download.
		restarted.onStartCommand(null, 0, 2);
		assertFalse(restarted.downloading);
	}

	@Test
	public void aFailedCheckShowsItsMessageAndDoesNotLogIn() {
		GameServer.setUpdate(null, "维护中");
		Session.call("OpenMomo", 1);
		// The failed check shows its code and message in a toast, and neither a login dialog nor a
		// login request follows.
		Session.until(() -> "50001 维护中".equals(ShadowToast.getTextOfLatestToast()), 10000);
		Session.idle(300);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d == null || d.findViewById(R.id.btn_channel_debug_login) == null);
		assertTrue(GameServer.requests("auth/loginForTest").isEmpty());
	}
}
