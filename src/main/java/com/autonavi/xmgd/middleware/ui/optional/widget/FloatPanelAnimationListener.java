/*
 * Moves a FloatPanel's status field to its resting value when its animation ends and sets the
 * panel's visibility to match.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.animation.Animation;

/**
 * FloatPanelAnimationListener
 * 面板动画监听类
 */
class FloatPanelAnimationListener implements Animation.AnimationListener {

	final FloatPanel panel;
	
	FloatPanelAnimationListener(FloatPanel fp) {
		panel = fp;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Status 3 becomes 2 with the panel INVISIBLE, and status 1 becomes 0 with it VISIBLE; any
		// other status is left untouched.
		if (panel.status == 3) {
			panel.status = 2;
			panel.setVisibility(android.view.View.INVISIBLE);
		} else if (panel.status == 1) {
			panel.status = 0;
			panel.setVisibility(android.view.View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Status 1 is made visible as soon as the animation starts, so the animation can be seen
		// while it runs.
		if (panel.status == 1) {
			panel.setVisibility(android.view.View.VISIBLE);
		}
	}
}
