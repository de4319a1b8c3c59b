/*
 * Submit handler that calls owner.submitFeedback only while no progress dialog is showing, and
 * shows dialog 0 when that call returns true.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class DataFeedbackSubmitListener implements View.OnClickListener {

    private DataFeedback owner;

    DataFeedbackSubmitListener(DataFeedback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if ((null == owner.progressDialog || !owner.progressDialog.isShowing())
                && owner.submitFeedback()) {
            owner.showDialog(0);
        }
    }

}
