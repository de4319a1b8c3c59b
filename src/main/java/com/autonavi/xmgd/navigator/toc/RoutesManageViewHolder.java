/*
 * Caches the title, description and icon views of one route_manage_item row, stored in the row's
 * tag for reuse.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView中每个child元素的标识，用来提高ListView显示性能
 */
final class RoutesManageViewHolder
{
	TextView title;		//title
	TextView description;	//按键说明
	ImageView icon;
	
	RoutesManageViewHolder(RoutesManageAdapter adapter) {
	}
}
