/*
 * Forwards a start-button click to the adapter's onBtnStartClick with the group position stored in
 * the button's tag.
 */
package com.autonavi.xmgd.contact;

import android.view.View;

final class ContactStartClickListener implements View.OnClickListener
{
	private ContactExpandableListAdapter adapter = null;
	
	ContactStartClickListener(ContactExpandableListAdapter adp)
	{
		adapter = adp;
    }

	@Override
	public final void onClick(View v)
	{
		adapter.onBtnStartClick((Integer)v.getTag());
    }

}
