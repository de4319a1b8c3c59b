/*
 * Toggles the voice help tip with a 500 ms scale-and-fade animation. showHelpView picks the
 * branch, and only the Show and Hide animation listeners flip it, when their animations end.
 * Showing freezes the map first. Hiding unfreezes it unless the view's status is 4.
 */
package com.autonavi.xmgd.voice;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

final class ToggleClickListener implements View.OnClickListener {
    /**
     * Package-visible so the animation listeners can reach the view through this listener.
     */
    SpeechView speechView;

    ToggleClickListener(SpeechView view) {
        this.speechView = view;
    }
    
    @Override
    public void onClick(View v) {
        if (!speechView.showHelpView) {
            speechView.freezeMap();
            AnimationSet showSet = new AnimationSet(true);
            // Scales from 10% to full size around the view's own centre (0.5, 0.5) while alpha
            // rises from 0.1 to 1 over the same 500 ms.
            Animation showScale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 
            		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            showScale.setDuration(500);
            showScale.setInterpolator(new AccelerateInterpolator());
            Animation showAlpha = new AlphaAnimation(0.1f, 1.0f);
            showAlpha.setDuration(500);
            showSet.addAnimation(showScale);
            showSet.addAnimation(showAlpha);
            showSet.setAnimationListener(new ShowAnimationListener(this));
            // Made visible before the animation starts so it is drawn; the hide path leaves it
            // visible until HideAnimationListener sets GONE.
            speechView.tipView.setVisibility(View.VISIBLE);
            speechView.tipView.startAnimation(showSet);
        } else {
            AnimationSet hideSet = new AnimationSet(true);
            Animation hideScale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, 
            		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            hideScale.setDuration(500);
            hideScale.setInterpolator(new AccelerateInterpolator());
            Animation hideAlpha = new AlphaAnimation(1.0f, 0.1f);
            hideAlpha.setDuration(500);
            hideSet.addAnimation(hideScale);
            hideSet.addAnimation(hideAlpha);
            hideSet.setAnimationListener(new HideAnimationListener(this));
            speechView.tipView.startAnimation(hideSet);
            // Status 4 keeps the map frozen after the tip closes.
            if (speechView.getStatus() != 4)
                speechView.unfreezeMap();
        }
    }
}
