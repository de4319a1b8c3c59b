/*
 * Completes hiding the help tip once its hide animation ends, as the counterpart of
 * ShowAnimationListener.
 */
package com.autonavi.xmgd.voice;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    private ToggleClickListener toggle;

    HideAnimationListener(ToggleClickListener listener) {
        this.toggle = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag and GONE are set only at animation end, so a click during the 500 ms hide still
        // sees showHelpView as true.
        toggle.speechView.showHelpView = false;
        toggle.speechView.tipView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
}
