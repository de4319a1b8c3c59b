/*
 * On click, stores a fixed marker string through DeviceInfoUtil.saveVltMarker and restarts the app
 * through Demo.restartApp.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;

final class DemoShortTermClickListener implements View.OnClickListener {
	private Demo demo;

	DemoShortTermClickListener(Demo demo1) {
		demo = demo1;
	}

    @Override
    public final void onClick(View v) {
        DeviceInfoUtil.saveVltMarker(demo, "20111231235959");
        Demo.restartApp(demo);
    }
}
