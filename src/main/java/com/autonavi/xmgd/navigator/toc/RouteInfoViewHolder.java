/*
 * Caches the five views of one routeinfo_item row. RouteInfoAdapter looks them up once and reuses
 * them when the row is recycled through its view tag.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDImageButton;

/**
 * ListView中每个child元素的标识，用来提高ListView显示性能
 */
final class RouteInfoViewHolder
{
	//用于显示转向图标
	ImageView icon;
	
	//下一道路名称
	TextView nextName;
	
	//下一道路距离
	TextView nextDis;
	
	//地理区域
	TextView area;
	
	GDImageButton avoidButton;
	
	RouteInfoViewHolder(RouteInfoAdapter adapter) {
	}
}
