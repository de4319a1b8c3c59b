/*
 * Opens the keyword field's suggestion drop-down of the given Address when the attached view is
 * clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class AddressDropDownListener implements View.OnClickListener {

	private Address address;
	AddressDropDownListener(Address address)
	{
		this.address=address;
	}
	public void onClick(View v) {
		address.keywordEdit.showDropDown();
	}
}
