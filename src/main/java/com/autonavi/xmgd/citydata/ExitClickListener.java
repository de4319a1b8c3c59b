/*
 * Dialog button handler that closes the owning DataUpdate activity by calling finish, whichever
 * button was pressed.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    ExitClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.finish();
    }
}
