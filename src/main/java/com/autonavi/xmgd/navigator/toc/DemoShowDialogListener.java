/*
 * Click listener that asks the Demo activity to show its managed dialog with id 7.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class DemoShowDialogListener implements View.OnClickListener {
	private Demo demo;

	DemoShowDialogListener(Demo richtext) {
		demo = richtext;
	}

    @Override
    public final void onClick(View v) {
        demo.showDialog(7);
    }
}
