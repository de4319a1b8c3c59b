/*
 * Dialog click handler with an empty body. The DataUpdate passed in is not stored.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class IgnoreCancelListener implements DialogInterface.OnClickListener
{
    IgnoreCancelListener(DataUpdate dataupdate)
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
