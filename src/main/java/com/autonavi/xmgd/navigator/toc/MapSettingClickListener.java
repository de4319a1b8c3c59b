package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class MapSettingClickListener implements View.OnClickListener {

	private Map map = null;

	MapSettingClickListener(Map m) {
		map = m;
	}

	@Override
	public void onClick(View v) {
		
		map.showSettings();
	}
};
