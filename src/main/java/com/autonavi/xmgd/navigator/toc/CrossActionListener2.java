/*
 * Click handler that passes its owning Cross to the static Cross.openCitySelect on every click,
 * whatever view was clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class CrossActionListener2 implements View.OnClickListener {

    private Cross owner;

    CrossActionListener2(Cross owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Cross.openCitySelect(owner);
    }

}
