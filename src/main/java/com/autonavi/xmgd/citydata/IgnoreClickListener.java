/*
 * Dialog click handler that does nothing. Its constructor ignores the DataUpdate argument.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener
{
    IgnoreClickListener(DataUpdate dataupdate)
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
