/*
 * One-shot layout listener that restores a saved tab. On the first global layout of the builder's
 * view it unregisters itself and, unless MyNavigate.pendingScreen is -1, switches to that screen.
 */
package com.autonavi.xmgd.mynavigate;

import android.view.ViewTreeObserver;

import com.autonavi.xmgd.middleware.utility.Tool;

final class ScreenRestoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    private MyNavigate navigate;
    
    ScreenRestoreLayoutListener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public final void onGlobalLayout() {
        MyNavigateBuilder builder = navigate.builder;
        // Removed first so later layout passes do not reset the screen again.
        builder.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        
        if(navigate.pendingScreen != -1) {
            builder.setCurrentScreen(navigate.pendingScreen);
        }
        
        if (Tool.LOG){
            Tool.LOG_I("middleware", "[MyNavigate]  mBuilder.getCurrentScreen() = " + builder.getCurrentScreen());
        }
    }
}
