/*
 * On click, stores an empty marker through DeviceInfoUtil.saveVltMarker and then restarts the app
 * through Demo.restartApp.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;

final class DemoClearExpiryClickListener implements View.OnClickListener {
	private Demo demo;

	DemoClearExpiryClickListener(Demo demo) {
		this.demo = demo;
	}

    @Override
    public final void onClick(View v) {
        DeviceInfoUtil.saveVltMarker(demo, "");
        Demo.restartApp(demo);
    }
}
