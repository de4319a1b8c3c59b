/*
 * Confirm handler for the Demo screen. It copies the debug checkbox into the global
 * AppConfig.debugEnabled flag, applies the edited URLs only when the URL checkbox is checked, and
 * then closes the screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.config.AppConfig;

final class DemoConfirmClickListener implements View.OnClickListener {
	private Demo demo;

	DemoConfirmClickListener(Demo demo) {
		this.demo = demo;
	}

    @Override
    public final void onClick(View v) {
        if (demo.debugCheckBox.isChecked()) {
            AppConfig.debugEnabled = true;
        } else {
            AppConfig.debugEnabled = false;
        }
        if (demo.urlCheckBox.isChecked()) {
            Demo.applyUrls(demo);
        }
        demo.finish();
    }
}
