/*
 * Connects the location notifier to a mock GPS feed read from a fixed log file when the mock
 * button is pressed.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.middleware.notifier.LocationNotifier;

final class MockGpsClickListener implements View.OnClickListener {
    MockGpsClickListener(Map map) {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Clicks from any view without this id are ignored.
        if (v.getId() == R.id.MockGpsButton) {
            LocationNotifier.getNotifier().connectMock("/sdcard/mockgps2011.5.2_22.13.0.log");
        }
    }
}
