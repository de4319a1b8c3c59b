/*
 * Click handler that opens the drop-down list of the owner's keywordEdit field each time the bound
 * view is clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class CrossDropDownListener implements View.OnClickListener {

    private Cross owner;

    CrossDropDownListener(Cross owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.keywordEdit.showDropDown();
    }

}
