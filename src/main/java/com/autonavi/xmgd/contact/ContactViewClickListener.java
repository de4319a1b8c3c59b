/*
 * Forwards a view-map button click to the adapter's onBtnViewClick with the group position stored
 * in the button's tag.
 */
package com.autonavi.xmgd.contact;

import android.view.View;

final class ContactViewClickListener implements View.OnClickListener
{
	private ContactExpandableListAdapter adapter = null;
	
	ContactViewClickListener(ContactExpandableListAdapter adp)
	{
		adapter = adp;
    }

	@Override
	public final void onClick(View v)
	{
		adapter.onBtnViewClick((Integer)v.getTag());
    }

}
