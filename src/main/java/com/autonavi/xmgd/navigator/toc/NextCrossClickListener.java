/*
 * Click listener whose constructor and click handler both do nothing with their arguments.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class NextCrossClickListener implements View.OnClickListener {

	NextCrossClickListener(Map m) {
	}

	@Override
	public void onClick(View v) {

		
	}
};
