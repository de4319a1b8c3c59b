/*
 * Cancel handler for the owner's dialog 0: it closes that dialog and then asks the shared
 * HTTPService to cancel the request held in owner.upRequestId.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.networkapp.HTTPService;

final class DataFeedbackCancelListener implements View.OnClickListener {

    private DataFeedback owner;

    DataFeedbackCancelListener(DataFeedback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismissDialog(0);
        HTTPService.getService().cancelRequest(owner.upRequestId);
    }

}
