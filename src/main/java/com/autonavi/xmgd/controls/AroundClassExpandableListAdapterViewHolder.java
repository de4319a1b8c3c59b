/*
 * Holds one row's text and icon views so a recycled row can be rebound without further lookups.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

class AroundClassExpandableListAdapterViewHolder {
    TextView text;
    ImageView icon;

	final AroundClassExpandableListAdapter adapter;
    
    AroundClassExpandableListAdapterViewHolder(AroundClassExpandableListAdapter a) {
    	adapter = a;
    }
    
}
