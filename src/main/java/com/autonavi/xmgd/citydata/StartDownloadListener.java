/*
 * Dialog button handler that calls the owner's startDownload, whichever button it is attached to.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class StartDownloadListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    StartDownloadListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.startDownload();
    }
}
