/*
 * Dialog button handler that runs the owning DataUpdate's confirm step and then its dismissClick
 * handling, in that order.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    ConfirmClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.confirm();
        owner.dismissClick();
    }
}
