/*
 * Click handler that hands its owning Cross to the static Cross.startSearch on every click; the
 * clicked view is unused.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class CrossActionListener implements View.OnClickListener {

    private Cross owner;

    CrossActionListener(Cross owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        Cross.startSearch(owner);

    }

}
