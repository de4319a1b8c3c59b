/*
 * Marks the help tip as shown only when its show animation finishes.
 */
package com.autonavi.xmgd.voice;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    private ToggleClickListener toggle;

    ShowAnimationListener(ToggleClickListener listener) {
        this.toggle = listener;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Until this runs, showHelpView stays false, so a second click during the animation takes
        // the show branch again.
        toggle.speechView.showHelpView = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
}
