/*
 * Declares calls only: clearing the child views, and saving and restoring state through a Bundle.
 */
package com.autonavi.xmgd.middleware.ui.optional.flip;

import android.os.Bundle;

/**
 * A view that flips between its children, keeping which one is in front across a restart.
 */
public interface Flip {

    void clearViews();

    void onMySaveInstanceState(Bundle outState);

    void onMyRestoreInstanceState(Bundle inState);
}
