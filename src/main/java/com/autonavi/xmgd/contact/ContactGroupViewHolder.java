/*
 * Caches a group row's icon and three text views, found once at inflation and reused through the
 * row's tag.
 */
package com.autonavi.xmgd.contact;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactGroupViewHolder
{
	ImageView icon = null;//图标
	TextView nameView = null, distanceView = null, areaView = null;//名称、距离、地区

	ContactGroupViewHolder(ContactExpandableListAdapter adapter)
	{
	}
}
