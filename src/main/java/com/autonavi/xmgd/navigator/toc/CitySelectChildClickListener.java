/*
 * Handles a tap on a city row in CitySelect's expandable list by looking up the tapped entry,
 * making its admin code the search area, and closing the activity with RESULT_OK.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.meltadex.mek.ADMININFO;

final class CitySelectChildClickListener implements ExpandableListView.OnChildClickListener {
	private CitySelect citySelect;
	CitySelectChildClickListener(CitySelect citySelect) {
		this.citySelect = citySelect;
	}
	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Resets the static group index kept on CitySelect before the activity closes.
		CitySelect.savedGroupIndex = 0;
		
		// Each group's element in cities is an ADMININFO array indexed by child position, so
		// groupPosition picks the array and childPosition picks the city.
		ADMININFO[] subCities = (ADMININFO[]) citySelect.cities.get(groupPosition);
		int city = subCities[childPosition].lAdminCode;
		SearchManager.getInstance().setSearchArea(city);
		Intent intent = new Intent();
		citySelect.setResult(Activity.RESULT_OK, intent);
		citySelect.finish();
		return false;
	}
}
