/*
 * Disc-menu item listener that sets the destination at the map center and shows no feedback
 * itself.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;

final class ToHereDiscListener implements onClickedListener {

	private Map map = null;

	ToHereDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		map.mapOpera.setDestinationAtCenter();
	}

}
