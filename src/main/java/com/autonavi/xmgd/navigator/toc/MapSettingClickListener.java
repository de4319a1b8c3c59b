package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.controls.HistoryStack;

final class MapSettingClickListener implements View.OnClickListener {

	private Map map = null;

	MapSettingClickListener(Map m) {
		map = m;
	}

	@Override
	public void onClick(View v) {
		// The settings item: the settings screen, recorded on the history stack.
		map.startActivity(new Intent(map, SystemConfig.class));
		HistoryStack.getObject().push(SystemConfig.class.getName());
	}
};
