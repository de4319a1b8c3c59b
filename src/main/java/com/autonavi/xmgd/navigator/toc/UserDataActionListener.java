/*
 * Click handler that runs owner.doQuery on every click; the clicked view is not used.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class UserDataActionListener implements View.OnClickListener {

    private UserData owner;

    UserDataActionListener(UserData owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.doQuery();
        
    }

}
