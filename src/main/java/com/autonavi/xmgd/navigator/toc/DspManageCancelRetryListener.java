/*
 * Click handler that dismisses DspManage's dialog 1 and then cancels the pending request through
 * its requestHandler.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class DspManageCancelRetryListener implements View.OnClickListener {
	private DspManage manage;

	DspManageCancelRetryListener(DspManage dspmanage) {
		manage = dspmanage;
	}

    @Override
    public final void onClick(View view) {
        manage.dismissDialog(1);
        manage.requestHandler.cancelRequest();
    }
}
