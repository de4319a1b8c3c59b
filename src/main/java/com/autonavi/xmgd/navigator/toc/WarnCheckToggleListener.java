/*
 * Click handler that inverts the checked state of the owner's remindBox on every click, whatever
 * view was clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class WarnCheckToggleListener implements View.OnClickListener {

    private Warn owner;

    WarnCheckToggleListener(Warn owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.remindBox.setChecked(!owner.remindBox.isChecked());
    }

}
