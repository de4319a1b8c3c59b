/*
 * On click, opens the SearchDialog's drop-down list whenever a cache name is set, with no check on
 * the cache list.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.View;

/**
 * SearchDialogClickListener
 *
 */
class SearchDialogClickListener implements View.OnClickListener {

	final SearchDialog dialog;
	
	SearchDialogClickListener(SearchDialog sd) {
		dialog = sd;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog.cacheName != null) {
			dialog.editText.showDropDown();
		}
	}

}
