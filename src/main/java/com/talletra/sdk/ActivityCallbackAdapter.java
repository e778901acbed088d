package com.talletra.sdk;

import android.content.Intent;

/**
 * An IActivityListener whose methods do nothing; subclasses override what they need.
 */
public class ActivityCallbackAdapter implements IActivityListener {

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onBackPressed() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onCreate() {
	}
}
