/*
 * After a checkbox change, asks the Demo screen's URL adapter, if it exists yet, to rebind its
 * rows; rebinding re-applies the enabled state from urlCheckBox.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.CompoundButton;

final class DemoCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private Demo demo;

	DemoCheckChangeListener(Demo demo1) {
		demo = demo1;
	}

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (demo.urlAdapter != null) {
            demo.urlAdapter.notifyDataSetChanged();
        }
    }
}
