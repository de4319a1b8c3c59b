/*
 * Dialog cancel listener for network POI searches. It clears the net search key, detaches the map
 * and its pageable list from the loader when one exists, then reports the cancel to mapOpera.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.config.AppConfig;

final class MapCancelObserverListener implements
		DialogInterface.OnCancelListener {
	private Map map = null;

	MapCancelObserverListener(Map m) {
		map = m;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	
		AppConfig.setNetPoiSearchKey(null);
		if (null != map.netPoiLoader) {
			map.netPoiLoader.removeObserver(map);
			map.netPoiLoader.removeObserver(map.pageableListView);
		}
		map.mapOpera.onSearchCanceled(true);
	}
};
