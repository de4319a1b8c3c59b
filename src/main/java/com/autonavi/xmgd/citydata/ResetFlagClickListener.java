/*
 * Dialog button handler that clears the owner's promptShowing flag. ResetFlagCancelListener does
 * the same when the dialog is cancelled.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class ResetFlagClickListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    ResetFlagClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.promptShowing = false;
    }
}
