/*
 * Dialog cancel handler that clears the owner's promptShowing flag, just as ResetFlagClickListener
 * does for a button press.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class ResetFlagCancelListener implements DialogInterface.OnCancelListener
{
    private DataUpdate owner;

    ResetFlagCancelListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        owner.promptShowing = false;
    }
}
