/*
 * When run, removes the given view from the owner's viewContainer. The view is fixed when the
 * runnable is created.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

final class RemoveViewRunnable implements Runnable {
    private DataUpdate owner;
    private final View view;
    
    RemoveViewRunnable(DataUpdate owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    
    public final void run() {
        owner.viewContainer.removeView(view);
    }
}
