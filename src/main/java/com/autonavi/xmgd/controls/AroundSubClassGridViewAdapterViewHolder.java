/*
 * Holds one grid cell's icon and name views so a recycled cell can be rebound without further
 * lookups.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

class AroundSubClassGridViewAdapterViewHolder {
	final AroundSubClassGridViewAdapter adapter;
	ImageView itemIcon;
	TextView itemName;
    
	AroundSubClassGridViewAdapterViewHolder(AroundSubClassGridViewAdapter a) {
    	adapter = a;
    }
	
}
