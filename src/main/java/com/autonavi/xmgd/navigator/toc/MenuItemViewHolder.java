/*
 * Caches a menu row's text and icon views for reuse by DataFeedbackListAdapter.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemViewHolder {

	TextView textView;

	ImageView iconView;

	MenuItemViewHolder(DataFeedbackListAdapter ada) {
	}
}
