/*
 * Dialog button handler that deletes every user POI through the adapter. On failure it shows a
 * toast and stops; otherwise it reloads the adapter from ASEUserPoiExManage's list and refreshes
 * the screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.middleware.app.App;

final class DspManageDeleteAllListener implements DialogInterface.OnClickListener {
	private DspManage manage;

	DspManageDeleteAllListener(DspManage manage2) {
		manage = manage2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!manage.poiAdapter.DeleteAllPoi()) {
			App.getApp().showToast(R.string.toast_delfailure);
			return;
		}
		manage.poiAdapter.setASEUserPoiArray(ASEUserPoiExManage.getManage().getList());
		manage.refreshList();
	}
}
