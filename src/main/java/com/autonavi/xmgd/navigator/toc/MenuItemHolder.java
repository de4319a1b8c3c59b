/*
 * Holds a menu row's text and icon views so recycled rows skip findViewById; the adapter argument
 * is not used.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemHolder {
	TextView text;
	ImageView icon;

	MenuItemHolder(MenuAdapter adapter) {
	}
}
