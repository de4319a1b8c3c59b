/*
 * Click handler that dismisses DspManage's dialog 0 and then cancels the pending request through
 * its requestHandler.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class DspManageCancelRequestListener implements View.OnClickListener {
	private DspManage manage;

	DspManageCancelRequestListener(DspManage dspmanage) {
		manage = dspmanage;
	}

    @Override
    public final void onClick(View view) {
        manage.dismissDialog(0);
        manage.requestHandler.cancelRequest();
    }
}
