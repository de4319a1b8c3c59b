/*
 * On click, stores a fixed marker string through DeviceInfoUtil.saveVltMarker, then restarts the
 * app through Demo.restartApp.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;

final class DemoLongTermClickListener implements View.OnClickListener {
	private Demo demo;

	DemoLongTermClickListener(Demo demo) {
		this.demo = demo;
	}

    @Override
    public final void onClick(View v) {
        DeviceInfoUtil.saveVltMarker(demo, "20991231235959");
        Demo.restartApp(demo);
    }
}
