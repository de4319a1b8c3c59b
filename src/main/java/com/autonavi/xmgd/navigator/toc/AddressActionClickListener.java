/*
 * Click listener that hands its stored Address to Address.startSearch each time the attached view
 * is tapped.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class AddressActionClickListener implements View.OnClickListener {
	private Address address;

	AddressActionClickListener(Address address1) {
		address = address1;
	}

    @Override
    public final void onClick(View v) {
        Address.startSearch(address);
    }
}
