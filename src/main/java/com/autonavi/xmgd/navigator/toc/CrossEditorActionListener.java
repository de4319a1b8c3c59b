/*
 * Routes the soft keyboard's search action to the owner's searchButton, so pressing search on the
 * keyboard runs the same click handling as tapping that button.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CrossEditorActionListener implements
        TextView.OnEditorActionListener {

    private Cross owner;

    CrossEditorActionListener(Cross owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            owner.searchButton.performClick();
            // Returning true marks the search action consumed; every other action returns false so
            // the editor keeps its default handling.
            return true;
        }
        return false;
    }

}
