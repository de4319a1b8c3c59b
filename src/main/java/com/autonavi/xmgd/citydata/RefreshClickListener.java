/*
 * View click handler that hides the popup (8 is View.GONE) and applies the owner's pendingItems
 * through updateItems. It then refreshes the local adapter and the views.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener
{
    private DataUpdate owner;

    RefreshClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(View view)
    {
        owner.popupView.setVisibility(8);
        owner.updateItems(owner.pendingItems);
        owner.localAdapter.notifyDataSetChanged();
        owner.refreshViews();
    }
}
