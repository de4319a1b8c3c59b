/*
 * Cancel handler for the owner's dialog 0: it closes that dialog, then asks the shared HTTPService
 * to cancel the request in owner.queryRequestId.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.networkapp.HTTPService;

final class UserDataCancelFirstListener implements View.OnClickListener {

    private UserData owner;

    UserDataCancelFirstListener(UserData owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismissDialog(0);
        HTTPService.getService().cancelRequest(owner.queryRequestId);
    }

}
