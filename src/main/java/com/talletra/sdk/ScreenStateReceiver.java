/*
 * Pauses the shared heartbeat when the screen turns off and restarts it when the screen turns on;
 * any other action is ignored.
 */
package com.talletra.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕状态变换监听器，收到锁屏和解屏之后的通知
 */
final class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			HeartBeatManager.log.i("锁屏=======");
			HeartBeatManager.getInstance().stopHeartBeat();
		}

		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			HeartBeatManager.log.i("打开锁屏=======");
			HeartBeatManager.getInstance().startHeartBeat();
		}
	}
}
