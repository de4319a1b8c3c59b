/*
 * Click handler that forwards its owning Warn and the clicked view to the static Warn.access$300.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class WarnClickListener implements View.OnClickListener {

    private Warn owner;

    WarnClickListener(Warn owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Warn.access$300(owner, v);
    }

}
