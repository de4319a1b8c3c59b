/*
 * Click listener that passes its stored Address to Address.openCitySelect on each tap of the
 * attached view.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class AddressClickHandler implements View.OnClickListener {
	private Address address;

	AddressClickHandler(Address addr) {
        address = addr;
	}

    @Override
    public final void onClick(View v) {
        Address.openCitySelect(address);
    }
}
