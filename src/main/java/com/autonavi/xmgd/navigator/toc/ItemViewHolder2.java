package com.autonavi.xmgd.navigator.toc;

import android.widget.TextView;

/**
 * view holder for list item
 */
final class ItemViewHolder2 {
	TextView label;// menu item text

	/**
	 * The adapter argument is not used.
	 */
	ItemViewHolder2(SystemConfigAdapter adapter) {
	}
}
