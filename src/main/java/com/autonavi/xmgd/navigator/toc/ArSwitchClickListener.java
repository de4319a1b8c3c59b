/*
 * Button click listener that hands the Map it was built with to the static Map.tryEnterArMode on
 * every click.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class ArSwitchClickListener implements View.OnClickListener {
	private Map map = null;

	ArSwitchClickListener(Map m) {
		map = m;
	}

	@Override
	public void onClick(View v) {

		Map.tryEnterArMode(map);
	}
}
