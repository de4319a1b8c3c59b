/*
 * Settles a SearchBoxNoCache's status when its animation ends: 3 becomes 2 with the view GONE, and
 * 1 becomes 0 with it VISIBLE; other values are left as they are.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.View;
import android.view.animation.Animation;

class SearchBoxNoCacheAnimationListener implements Animation.AnimationListener {

	final SearchBoxNoCache cache;
	
	SearchBoxNoCacheAnimationListener(SearchBoxNoCache sb) {
		cache = sb;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (cache.status == 3) {
			cache.status = 2;
			cache.setVisibility(View.GONE);
		} else if (cache.status == 1) {
			cache.status = 0;
			cache.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Status 1 is made visible at start, so the running animation can be seen.
		if (cache.status == 1) {
			cache.setVisibility(View.VISIBLE);
		}
	}
}
