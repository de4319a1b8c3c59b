/*
 * On click, writes a record through DeviceInfoUtil.saveVltRecord using fixed string values, then
 * restarts the app through Demo.restartApp.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;

final class DemoActivateClickListener implements View.OnClickListener {
	private Demo demo;

	DemoActivateClickListener(Demo demo1) {
		demo = demo1;
	}

    @Override
    public final void onClick(View v) {
        DeviceInfoUtil.saveVltRecord(demo, "KEY_PLACEHOLDER_1",
                "KEY_PLACEHOLDER_2", "20991231235959");
        Demo.restartApp(demo);
    }
}
