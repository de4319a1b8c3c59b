/*
 * Dialog cancel listener that clears the POI search key and then tells mapOpera the search was
 * canceled.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.config.AppConfig;

final class MapCancelListener implements DialogInterface.OnCancelListener {

	private Map map = null;

	MapCancelListener(Map m) {
		map = m;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		AppConfig.setPoiSearchKey(null);
		map.mapOpera.onSearchCanceled(true);
	}
};
