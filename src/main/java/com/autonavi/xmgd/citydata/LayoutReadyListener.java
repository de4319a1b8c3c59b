/*
 * One-shot layout listener that picks the builder's first screen once its view has been laid out.
 * It uses the saved screen when one was kept, otherwise screen 1 when the manager has tasks,
 * otherwise screen 0.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;
import android.view.ViewTreeObserver;

import com.autonavi.xmgd.middleware.utility.Tool;

final class LayoutReadyListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    private DataUpdate owner;

    LayoutReadyListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onGlobalLayout()
    {
        View view = owner.builder.getView();
        ViewTreeObserver viewtreeobserver = view.getViewTreeObserver();
        // Removed first, so later layout passes do not reset a screen the user has moved to.
        viewtreeobserver.removeGlobalOnLayoutListener(this);
        if (owner.savedScreen != -1)
            owner.builder.setCurrentScreen(owner.savedScreen);
        else
            if (DataUpdateManager.getInstance().getTaskCount() > 0)
                owner.builder.setCurrentScreen(1);
            else
                owner.builder.setCurrentScreen(0);
        if (Tool.LOG)
        	Tool.LOG_I("middleware", "[DataUpdate]  mBuilder.getCurrentScreen() = " + owner.builder.getCurrentScreen());
    }
}
