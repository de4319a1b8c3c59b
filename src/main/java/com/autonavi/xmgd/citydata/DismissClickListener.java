/*
 * Dialog button handler that only calls the owner's dismissClick, whichever button it is attached
 * to.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    DismissClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.dismissClick();
    }
}
