/*
 * Settles a SearchBox's status when its animation ends: status 3 becomes 2 and the box is set
 * GONE, and status 1 becomes 0 and the box is set VISIBLE.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * SearchBoxAnimationListener
 *
 */
class SearchBoxAnimationListener implements Animation.AnimationListener {

	final SearchBox box;
	
	SearchBoxAnimationListener(SearchBox sb) {
		box = sb;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (box.status == 3) {
			box.status = 2;
			box.setVisibility(View.GONE);
		} else if (box.status == 1) {
			box.status = 0;
			box.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Status 1 is made visible already at start, so the animation can be seen while it runs.
		if (box.status == 1) {
			box.setVisibility(View.VISIBLE);
		}
	}
}
