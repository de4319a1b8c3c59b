/*
 * Hides the owner's selection panel, applies its stored select-all state through selectAll, then
 * redraws the update list and reports that the update selection changed.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

final class ApplySelectionClickListener implements View.OnClickListener{
    private DataUpdate owner;

    ApplySelectionClickListener(DataUpdate owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.selectionPanel.setVisibility(View.GONE);
        owner.selectAll(owner.selectAllState);                        
        owner.updateAdapter.notifyDataSetChanged();
        owner.onUpdateSelectionChanged();
    }
}
