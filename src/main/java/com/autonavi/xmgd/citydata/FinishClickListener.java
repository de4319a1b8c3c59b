/*
 * Dialog button handler that ends the owning DataUpdate activity through finish, ignoring the
 * dialog and the button index.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    FinishClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.finish();
    }
}
