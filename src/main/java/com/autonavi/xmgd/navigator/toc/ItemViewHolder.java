/*
 * Holds the icon and label views of one row in the around list.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder class
 * 
 *
 */
final class ItemViewHolder {
    ImageView icon;
    TextView label;

    ItemViewHolder(AroundListAdapter adapter) {}
}
