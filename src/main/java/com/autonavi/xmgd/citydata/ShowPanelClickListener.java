/*
 * View click handler that hides the popup view (8 is View.GONE) and then shows dialog 7 on the
 * owner.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

final class ShowPanelClickListener implements android.view.View.OnClickListener
{
    private DataUpdate owner;

    ShowPanelClickListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(View view)
    {
        owner.popupView.setVisibility(8);
        owner.showDialog(7);
    }
}
