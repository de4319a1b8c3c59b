/*
 * Dialog button handler that restarts work through toggleDownload only while the manager reports
 * it is not running. Otherwise the press has no effect.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class NetworkRetryClickListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    NetworkRetryClickListener(DataUpdate parent)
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
