/*
 * Holds only a row's label TextView; the constructor leaves it null.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.TextView;

/**
 * view holder for an around class row
 */
final class AroundMenuViewHolder {
	TextView label;// class name

	/**
	 * The adapter argument is not used.
	 */
	AroundMenuViewHolder(AroundMenuAdapter adapter) {
	}
}
