/*
 * Caches one child row's three text views and four buttons, found once at inflation and reused
 * through the row's tag.
 */
package com.autonavi.xmgd.contact;

import android.widget.Button;
import android.widget.TextView;

final class ContactChildViewHolder
{
	TextView telView, addrView, areaView;//电话、地址、地区
	Button deleteButton = null, viewMapButton = null, setStartButton = null, setDestButton = null;//删除、查看地图、设为起点、设为终点

	ContactChildViewHolder(ContactExpandableListAdapter adapter)
	{
	}
}
