/*
 * Dialog button handler that passes the press to the owner's reTryClick, ignoring which button was
 * pressed.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    RetryClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int j)
    {
        owner.reTryClick();
    }
}
