/*
 * Animation listener that, each time an animation starts, advances the flipper's shared text index
 * and writes that text into the displayed child if it is a TextView. End and repeat callbacks do
 * nothing.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class FlipperAnimationListener implements Animation.AnimationListener {
	final YHViewFlipper flipper;

	FlipperAnimationListener(YHViewFlipper vf) {
		flipper = vf;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// A null or empty text array leaves the index and child unchanged.
		if (null != flipper.texts && 0 < flipper.texts.length) {
			final int childCount = flipper.getDisplayedChild();
			View child = flipper.getChildAt(childCount);
			// The index wraps around: with three texts, index 2 becomes 3, fails the length check
			// and resets to 0.
			if (child instanceof TextView) {
				// 循环切换到下一条文字
				flipper.index = ++flipper.index < flipper.texts.length?flipper.index:0;
				((TextView)child).setText(flipper.texts[flipper.index]);
			}
			
		}
		
		
	}

}
