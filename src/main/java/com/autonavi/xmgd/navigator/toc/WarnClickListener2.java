/*
 * Click handler that passes the owning Warn and the clicked view on to the static Warn.access$300.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class WarnClickListener2 implements View.OnClickListener {

    private Warn owner;

    WarnClickListener2(Warn owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Warn.access$300(owner, v);
    }

}
