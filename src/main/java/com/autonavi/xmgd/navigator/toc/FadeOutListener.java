/*
 * When the fade-out animation ends, hides the given view as INVISIBLE, which keeps its layout
 * space, and then calls Start.goToRegister().
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
	private final View view;
	private Start start;

	FadeOutListener(Start start, View view) {
		this.start = start;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.INVISIBLE);

		start.goToRegister();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
