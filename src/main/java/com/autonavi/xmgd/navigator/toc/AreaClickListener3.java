/*
 * Each click launches CitySelect for a result, using the held SearchAndResult as both the context
 * and the caller.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.view.View;

/**
 * Opens the city list; onActivityResult reads the new area for request 16.
 */
final class AreaClickListener3 implements View.OnClickListener {

	AreaClickListener3(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, CitySelect.class), 16);
	}

	private SearchAndResult activity;
}
