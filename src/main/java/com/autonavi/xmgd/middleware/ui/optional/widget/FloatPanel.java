/*
 * Keeps one of four states in status, and an animated show or hide starts a slide only when the
 * panel is not already at, or heading to, that end. A call without animation jumps straight to the
 * end state and sets visibility at once. slide moves the panel by its full height or width toward
 * the side chosen in direction.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * A panel that pops out from one side of its parent and back, inflating the layout it is given.
 * The state values follow the slide so that repeated show or hide calls do not restart it;
 * FloatPanelAnimationListener finishes each slide.
 */
public class FloatPanel extends RelativeLayout {

    private static final int STATE_SHOWN = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_HIDDEN = 2;
    private static final int STATE_HIDING = 3;

    // state
    int status;

    /** The side it pops out from: 0 top, 1 bottom, 2 left, 3 right. */
    private int direction;

    public FloatPanel(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        // Just after construction the panel's own visibility is still the default VISIBLE, so this
        // gives SHOWN.
        status = (getVisibility() == VISIBLE) ? STATE_SHOWN : STATE_HIDDEN;
    }

    public void setPopoutDirection(int direction) {
        this.direction = direction;
    }

    /**
     * A show during HIDING starts the inward slide again from fully off-screen, not from the point
     * the outward slide had reached.
     */
    public void show(boolean animation) {
        if (!animation) {
            status = STATE_SHOWN;
            setVisibility(VISIBLE);
        } else if (status == STATE_HIDDEN || status == STATE_HIDING) {
            status = STATE_SHOWING;
            slide(false);
        }
    }

    public void hide(boolean animation) {
        if (!animation) {
            status = STATE_HIDDEN;
            setVisibility(INVISIBLE);
        } else if (status == STATE_SHOWN || status == STATE_SHOWING) {
            status = STATE_HIDING;
            slide(true);
        }
    }

    /** A short sideways shake, to point at the panel. */
    public void shake() {
        // With a width of 300 the panel moves up to 15 px sideways, repeating the cycle three
        // times in 500 ms.
        Animation anim = new TranslateAnimation(0, getWidth() / 20f, 0, 0);
        anim.setDuration(500);
        anim.setInterpolator(new CycleInterpolator(3));
        startAnimation(anim);
    }

    private void slide(boolean out) {
        float dx = 0;
        float dy = 0;
        // Any value other than 1, 2 or 3, including 0, moves the panel up. For example, direction
        // 3 with a width of 300 gives dx = 300.
        switch (direction) {
            case 1: dy = getHeight(); break;
            case 2: dx = -getWidth(); break;
            case 3: dx = getWidth(); break;
            default: dy = -getHeight(); break;
        }
        // Going out runs from the panel's place to the offset; coming in runs from the offset back
        // to 0, over 218 ms.
        Animation anim = out ? new TranslateAnimation(0, dx, 0, dy) : new TranslateAnimation(dx, 0, dy, 0);
        anim.setDuration(218);
        anim.setAnimationListener(new FloatPanelAnimationListener(this));
        startAnimation(anim);
    }
}
