/*
 * Caches a Feedback menu row's title and icon views, kept in the row's tag by FeedbackAdapter.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemViewHolder3 {
	TextView text;
	ImageView icon;
	MenuItemViewHolder3(FeedbackAdapter adapter)
	{}
}
