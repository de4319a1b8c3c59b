/*
 * Click handler that asks the owning Warn to show its dialog 1; the clicked view is not used.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class WarnShowDialogListener implements View.OnClickListener {

    private Warn owner;

    WarnShowDialogListener(Warn owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.showDialog(1);
    }

}
