package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelia.JniMomo;
import com.sydelia.chinarailway;
import com.talletra.sdk.SplashActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.cocos2dx.lib.NativeCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Start-command stand-in for the device: boots the app under Robolectric from its manifest
 * (Application, the launcher splash, then the game activity) with the game's server stand-in
 * running, then reads commands from standard input until it ends:
 * a JniMomo static method and its arguments ("OpenMomo 1"), called on the GL thread as the native
 * side calls it; "tap ID" to click the view ID of the dialog on screen; "wait [ms]" to let the main
 * looper and the GL thread run. Its helpers also drive the tests.
 * In the start command it also does the device's part: it starts the services the app starts,
 * fires alarms when their clock reaches them, and prints each dialog, toast, notification
 * and started activity. SERVER_UPDATE, when set, is the data object the update check answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Session.PrintedNotifications.class)
public class Session {
	private static boolean device = false;
	private static int dialogsShown = 0;
	private static int toastsShown = 0;

	@Test
	public void run() throws Exception {
		chinarailway game = launch();
		if (System.getenv("SERVER_UPDATE") != null) {
			GameServer.setUpdate(System.getenv("SERVER_UPDATE"), null);
		}
		device = true;
		System.out.println("started: " + game.getClass().getName());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words[0].isEmpty() || words[0].startsWith("#")) {
					continue;
				} else if (words[0].equals("wait")) {
					idle(words.length > 1 ? Long.parseLong(words[1]) : 1000);
				} else if (words[0].equals("tap")) {
					tap(words[1]);
				} else {
					final String[] args = java.util.Arrays.copyOfRange(words, 1, words.length);
					for (int i = 0; i < args.length; i++) {
						args[i] = args[i].equals("\"\"") ? "" : args[i];
					}
					game.runOnGLThread(() -> {
						Object result = call(words[0], (Object[]) args);
						if (result != null) {
							System.out.println("returned: " + words[0] + " " + result);
						}
					});
				}
				idle(100);
			} catch (Exception | AssertionError e) {
				System.out.println("error: " + e);
			}
		}
	}

	/** Starts the launcher splash and, once it hands on, the game activity it names. */
	public static chinarailway launch() throws Exception {
		GameServer.start();
		GameServer.reset();
		NativeCalls.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 5000);
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		chinarailway game = (chinarailway) Robolectric.buildActivity(type, next).setup().get();
		idle(200);
		return game;
	}

	/** Logs in on the debug channel as the game does: OpenMomo, then the dialog's login button. */
	public static String loginOnDebugChannel() {
		call("OpenMomo", 1);
		tap("btn_channel_debug_login");
		return awaitNative("LoginSuccess");
	}

	/** Calls a JniMomo static method (private ones too); strings become UTF-8 bytes where it takes byte[]. */
	public static Object call(String name, Object... args) {
		Method found = null;
		for (Method m : JniMomo.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length
					&& (found == null || m.getParameterTypes()[0] == byte[].class)) {
				found = m;
			}
		}
		if (found == null) {
			throw new IllegalArgumentException("no JniMomo." + name + " with " + args.length + " arguments");
		}
		Object[] values = new Object[args.length];
		Class<?>[] types = found.getParameterTypes();
		for (int i = 0; i < args.length; i++) {
			String s = String.valueOf(args[i]);
			values[i] = types[i] == int.class ? Integer.valueOf(s) : types[i] == long.class ? Long.valueOf(s)
					: types[i] == boolean.class ? Boolean.valueOf(s)
					: types[i] == byte[].class ? s.getBytes(StandardCharsets.UTF_8) : s;
		}
		try {
			found.setAccessible(true);
			return found.invoke(null, values);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks the view with this id name (the app's, else Android's) of the dialog on screen, once it shows. */
	public static void tap(String idName) {
		View view = until(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog == null || !dialog.isShowing()) {
				return null;
			}
			android.content.Context context = dialog.getContext();
			int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
			if (id == 0) {
				id = context.getResources().getIdentifier(idName, "id", "android");
			}
			return dialog.findViewById(id);
		}, 10000);
		view.performClick();
		idle(50);
	}

	/** The result codes that the game's SDK listener has received so far, oldest first. */
	public static List<Integer> resultCodes() {
		List<Integer> codes = new ArrayList<Integer>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("chinarailway")) {
			if (item.msg.startsWith("arg0:")) {
				codes.add(Integer.valueOf(item.msg.substring(5, item.msg.indexOf(','))));
			}
		}
		return codes;
	}

	/** Lets the main looper (its clock too) and the other threads run for about this long. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the looper until the supplier gives a value (not null or false); fails after the time-out. */
	public static <T> T until(Supplier<T> condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			step();
			T value = condition.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			sleep(10);
		}
	}

	/** Waits for a recorded native call that starts with the prefix and returns it. */
	public static String awaitNative(String prefix) {
		return until(() -> {
			for (String c : NativeCalls.all()) {
				if (c.startsWith(prefix)) {
					return c;
				}
			}
			return null;
		}, 10000);
	}

	/** Runs the main looper's next 10 ms, then whatever the GL thread has queued; then the device's part. */
	private static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		drainGlThread();
		if (device) {
			deviceStep();
		}
	}

	/** Starts each service that the app has started, fires the alarms that are due, and prints new dialogs, toasts and started activities. */
	private static void deviceStep() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm due = alarms.peekNextScheduledAlarm();
		boolean wallClock = due != null && (due.type == AlarmManager.RTC || due.type == AlarmManager.RTC_WAKEUP);
		if (due != null && due.triggerAtTime <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
			alarms.fireAlarm(due);
		}
		for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
			try {
				Class<? extends Service> type = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(type, i).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				System.out.println("error: " + e);
			}
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsShown < dialogs.size(); dialogsShown++) {
			List<String> texts = new ArrayList<String>();
			List<String> buttons = new ArrayList<String>();
			describe(dialogs.get(dialogsShown).getWindow().getDecorView(), texts, buttons);
			System.out.println("dialog: " + texts + " buttons: " + buttons);
		}
		if (toastsShown < ShadowToast.shownToastCount()) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
			System.out.println("activity: " + i.getAction() + " " + i.getData() + " " + i.getType());
		}
	}

	/** Collects the shown texts, and the id names of the views that take a tap (with their text). */
	private static void describe(View view, List<String> texts, List<String> buttons) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString().trim().replace('\n', ' ') : "";
		if (view.hasOnClickListeners() && view.getId() != View.NO_ID) {
			buttons.add(view.getResources().getResourceEntryName(view.getId()) + (text.isEmpty() ? "" : "=" + text));
		} else if (!text.isEmpty()) {
			texts.add(text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), texts, buttons);
			}
		}
	}

	/** The start command's notification manager: prints each notification posted or changed. */
	@Implements(NotificationManager.class)
	public static class PrintedNotifications extends ShadowNotificationManager {
		private final Map<Integer, String> shown = new HashMap<Integer, String>();

		@Implementation
		@Override
		protected void notify(String tag, int id, Notification notification) {
			super.notify(tag, id, notification);
			String line = notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ notification.extras.getCharSequence(Notification.EXTRA_TEXT);
			if (!line.equals(shown.put(id, line))) {
				System.out.println("notification " + id + ": " + line);
			}
		}
	}

	private static void drainGlThread() {
		if (chinarailway.getContext() instanceof chinarailway) {
			CountDownLatch done = new CountDownLatch(1);
			chinarailway.getThis().runOnGLThread(done::countDown);
			try {
				done.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
