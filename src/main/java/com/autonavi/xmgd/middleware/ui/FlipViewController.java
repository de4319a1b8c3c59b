/*
 * Drives a SimpleFlip so that showing or hiding a view becomes either a direct visibility change
 * or a flip. It also forwards state saving and restoring to the flip.
 */
package com.autonavi.xmgd.middleware.ui;

import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.middleware.ui.optional.flip.SimpleFlip;

class FlipViewController {
	private SimpleFlip flip;
	private View primaryView;
	private View secondaryView;

	void clearViews() {
		flip.clearViews();
		
		primaryView = null;
		secondaryView = null;
	}

	void onMySaveInstanceState(Bundle outState) {
		flip.onMySaveInstanceState(outState);
	}

	void onMyRestoreInstanceState(Bundle inState) {
		flip.onMyRestoreInstanceState(inState);
	}

	/**
	 * Showing the front view or hiding a non-front view just sets its visibility; the other two
	 * cases call flip(false) instead.
	 */
	void showView(View view, int status) {
		if (status == View.VISIBLE) {
			if (view == flip.frontView()) {
				view.setVisibility(status);
			} else {
				flip.flip(false);
			}
		} else {
			if (view == flip.frontView()) {
				flip.flip(false);
			} else {
				view.setVisibility(status);
			}
		}
	}
}
