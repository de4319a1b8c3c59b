/*
 * Holds one grid cell's icon and name views so a recycled cell can be rebound without further
 * lookups.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

class AroundClassGridViewAdapterViewHolder {
	final AroundClassGridViewAdapter adapter;
	ImageView itemIcon;
	TextView itemName;
    
	AroundClassGridViewAdapterViewHolder(AroundClassGridViewAdapter a) {
    	adapter = a;
    }
}
