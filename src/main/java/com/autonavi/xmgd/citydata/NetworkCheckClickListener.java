/*
 * Dialog button handler that calls the owner's toggleDownload only while the manager is not
 * running. A running download is left unchanged.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class NetworkCheckClickListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    NetworkCheckClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (!DataUpdateManager.getInstance().isRunning())
        {
        	owner.toggleDownload();
        }
    }
}
