/*
 * View click handler that stores the clicked view's tag as the owner's deleteTarget, which
 * DeleteConfirmListener reads, and then shows dialog 14.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

final class ItemClickListener implements android.view.View.OnClickListener
{
    private DataUpdate owner;

    ItemClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(View view)
    {
        owner.deleteTarget = view.getTag();
        owner.showDialog(14);
    }
}
