/*
 * Selects a class on the owning screen when a row of its type list is tapped.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

final class AroundTypeItemClickListener implements AdapterView.OnItemClickListener
{
	AroundTypeItemClickListener(AroundMainClass around)
	{
		owner = around;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		// Row positions are shifted by one; for example, row 2 selects classInfos[3].
		AroundMainClass.selectClass(owner, owner.classInfos[pos + 1].nType);
	}

	private AroundMainClass owner;
}
