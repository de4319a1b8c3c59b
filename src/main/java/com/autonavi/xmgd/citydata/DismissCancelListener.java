/*
 * Dialog cancel handler that sends a cancellation to the owner's dismissClick, the same step
 * DismissClickListener runs for a button press.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener
{
    private DataUpdate owner;

    DismissCancelListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        owner.dismissClick();
    }
}
