/*
 * Disc-menu item listener that starts ContactAccessor's intent for a result with request code
 * 5186, so the reply reaches Map's onActivityResult under that code.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;
import com.autonavi.xmgd.toolbox.contact.ContactAccessor;

final class ContactDiscListener implements onClickedListener {

	private Map map = null;

	ContactDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		map.startActivityForResult(
				ContactAccessor.getInstance().getIntent(),
				5186);
	}

}
