/*
 * Click handler for the DSP tab button: it scrolls the builder's MultiScreen to screen 2 and marks
 * the DSP tab as selected.
 */
package com.autonavi.xmgd.mynavigate;

import android.view.View;

final class DspClickListener implements View.OnClickListener {

    private MyNavigateBuilder builder;
    
    DspClickListener(MyNavigateBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        builder.screens.snapToScreen(2);
        builder.updateTabSelection(false, false, true);
    }
}
