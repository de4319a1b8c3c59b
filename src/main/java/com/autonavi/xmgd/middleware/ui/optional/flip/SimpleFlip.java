/*
 * Adds access to the front view, and a flip that may be animated.
 */
package com.autonavi.xmgd.middleware.ui.optional.flip;

import android.view.View;

/**
 * A flip between two views.
 */
public interface SimpleFlip extends Flip {

    View frontView();

    void flip(boolean animate);
}
