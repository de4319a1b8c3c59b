/*
 * Dialog button handler that does nothing, so a click only lets the dialog close; the constructor
 * argument is not kept.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {

	EmptyDialogClickListener2(SearchResult searchResult) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
