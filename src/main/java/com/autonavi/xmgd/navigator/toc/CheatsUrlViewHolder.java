/*
 * Caches a row's name and value views so recycled rows skip findViewById.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.EditText;
import android.widget.TextView;

final class CheatsUrlViewHolder {
	TextView nameView;
	EditText valueView;

	CheatsUrlViewHolder(CheatsUrlListAdapter adapter) {
	}
}
