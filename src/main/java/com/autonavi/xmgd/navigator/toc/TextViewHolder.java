/*
 * Caches one row's TextView for SystemConfigAdapter's recycled views.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.TextView;

final class TextViewHolder
{
    TextView textView;

    TextViewHolder(SystemConfigAdapter adapter)
    {
    }

}
