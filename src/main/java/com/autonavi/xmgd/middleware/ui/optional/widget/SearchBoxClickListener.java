/*
 * On click, opens the SearchBox's drop-down list, but only when a cache name is set and the cache
 * list is non-null and non-empty.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.View;

/**
 * SearchBoxClickListener
 *
 */
class SearchBoxClickListener implements View.OnClickListener {

	final SearchBox box;
	
	SearchBoxClickListener(SearchBox sb) {
		box = sb;
	}
	
	@Override
	public void onClick(View v) {
		if (box.cacheName != null && box.cacheList != null && box.cacheList.size() > 0) {
			box.editText.showDropDown();
		}
	}

}
