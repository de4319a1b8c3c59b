/*
 * Animation listener that keeps no reference to the Start passed in; its start, repeat and end
 * callbacks do nothing.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {

	FadeInListener(Start start) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
