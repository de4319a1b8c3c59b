/*
 * No-op dialog click handler. The DataUpdate given to the constructor is discarded.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class IgnoreDialogListener implements DialogInterface.OnClickListener
{
    IgnoreDialogListener(DataUpdate dataupdate)
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
