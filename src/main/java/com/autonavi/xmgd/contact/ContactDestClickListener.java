/*
 * Forwards a destination-button click to the adapter's onBtnDestClick with the group position
 * stored in the button's tag.
 */
package com.autonavi.xmgd.contact;

import android.view.View;

final class ContactDestClickListener implements View.OnClickListener
{
	private ContactExpandableListAdapter adapter = null;
	
	ContactDestClickListener(ContactExpandableListAdapter adp)
	{
		adapter = adp;
    }

	@Override
	public final void onClick(View v) 
	{
		adapter.onBtnDestClick((Integer)v.getTag());
	}

}
