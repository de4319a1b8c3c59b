/*
 * Turns the soft keyboard's search action in the address field into a tap on the search button, so
 * both paths run the same search code.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.widget.TextView;

final class AddressEditorActionListener implements TextView.OnEditorActionListener {
    private Address address;

    AddressEditorActionListener(Address address) {
        this.address = address;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH; returning false for any other action lets
        // the system handle it as usual.
        if (actionId != 3) {
            return false;
        }
        this.address.searchButton.performClick();
        return true;
    }
}
