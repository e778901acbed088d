/*
 * Shows a full-screen coloured view that fades from 20% to full opacity over 1.5 seconds, with a
 * SplashAnimationListener that is given this activity. handleAnimationEnd reads the
 * "game_activity" class name from this activity's own manifest meta-data, starts that class in the
 * app's package and closes the splash.
 */
package com.talletra.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Launcher: shows a plain splash, fades it in, then starts the game activity that its
 * "game_activity" meta-data in the manifest names.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View splash = new View(this);
		splash.setBackgroundColor(0xFF1E5AC8);
		setContentView(splash);
		Animation animation = new AlphaAnimation(0.2f, 1.0f);
		animation.setDuration(1500);
		animation.setAnimationListener(new SplashAnimationListener(this));
		splash.startAnimation(animation);
	}

	static void handleAnimationEnd(SplashActivity activity) {
		try {
			String game = activity.getPackageManager().getActivityInfo(
					new ComponentName(activity, SplashActivity.class), PackageManager.GET_META_DATA).metaData
					.getString("game_activity");
			activity.startActivity(new Intent().setClassName(activity, game));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// finish also runs after a caught NameNotFoundException, so the splash closes even when no
		// game activity starts.
		activity.finish();
	}
}
