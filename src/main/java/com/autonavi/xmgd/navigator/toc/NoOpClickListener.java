/*
 * Click listener that ignores every click and does not keep the Map it is given.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(Map map) {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
    }
}
