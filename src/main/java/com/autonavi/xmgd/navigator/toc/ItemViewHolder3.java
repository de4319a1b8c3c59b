/*
 * Holds the four child views of one settings row, so SystemConfigAdapter2.getView avoids repeated
 * findViewById lookups.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder3
{
	ImageView icon;
    ImageView arrow;
    TextView title;
    TextView value;

    ItemViewHolder3(SystemConfigAdapter2 adapter)
    {
    }
}
