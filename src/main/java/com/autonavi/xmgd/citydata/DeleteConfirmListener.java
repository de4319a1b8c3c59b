/*
 * Confirm handler for a delete dialog that acts on the owner's deleteTarget. The string
 * DELETE_PROGRESS deletes the progress task. An Integer marks that index deleted, refreshes
 * dataItems and resets the adapter's groups. Any other target does nothing.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    private DataUpdate owner;

    DeleteConfirmListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if ("DELETE_PROGRESS".equals(owner.deleteTarget))
        {
            owner.deleteProgressTask();
        } else
        if (owner.deleteTarget instanceof Integer)
        {
            int j = ((Integer)owner.deleteTarget).intValue();
            owner.markDeleted(j);
            owner.refreshDataItems();
            owner.dataAdapter.setGroups(owner.dataItems);
        }
    }
}
