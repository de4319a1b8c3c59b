/*
 * Dialog button handler that deletes the POI at DspManage.selectedPosition through the adapter and
 * shows a success or failure toast; it does not call refreshList itself.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.app.App;

final class DspManageDeleteConfirmListener implements DialogInterface.OnClickListener {
	private DspManage manage;

	DspManageDeleteConfirmListener(DspManage manage2) {
		manage = manage2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (manage.poiAdapter.onBtnDelClick(manage.selectedPosition)) {
			App.getApp().showToast(R.string.toast_delsuccess);
		} else {
			App.getApp().showToast(R.string.toast_delfailure);
		}
	}
}
