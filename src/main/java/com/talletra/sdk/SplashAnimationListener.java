/*
 * Reacts only to the end of the splash animation by passing its SplashActivity to
 * SplashActivity.handleAnimationEnd; start and repeat events do nothing.
 */
package com.talletra.sdk;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	
	private SplashActivity activity;
	
	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		SplashActivity.handleAnimationEnd(this.activity);
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {

	}
	
	@Override
	public final void onAnimationStart(Animation paramAnimation) {

	}

}
