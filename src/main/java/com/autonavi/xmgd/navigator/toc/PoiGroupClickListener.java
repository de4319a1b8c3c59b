/*
 * Turns a tap on a POI result group into a map action. It selects that POI in SearchManager, then
 * sends Map an intent chosen from the pending callback action.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.config.AppConfig;
import com.meltadex.mek.POI;

final class PoiGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private Map map;

    PoiGroupClickListener(Map map) {
        this.map = map;
    }

    @Override // android.widget.ExpandableListView.OnGroupClickListener
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        try {
            // Activity.dismissDialog throws if dialog 12 was never shown, so the exception is
            // swallowed.
            this.map.dismissDialog(12);
        } catch (Exception e) {
        }
        POI[] pois = SearchManager.getInstance().getPois();
        // groupPosition is used only when it falls inside the current results; for example, with 3
        // POIs, positions 0 to 2 pass.
        if (pois != null && pois.length != 0 && groupPosition < pois.length) {
            POI poi = pois[groupPosition];
            SearchManager.getInstance().setSelectedPoi(poi);
            Intent intent = new Intent();
            String processCallback = AppConfig.getCallbackAction();
            // NAVIGATE maps to setDest and SHOWMAP to moveMap; any other callback sends an intent
            // with no action.
            if ("com.autonavi.xmgd.action.NAVIGATE".equals(processCallback)) {
                intent.setAction("com.autonavi.xmgd.toc.action.setDest");
            } else if ("com.autonavi.xmgd.action.SHOWMAP".equals(processCallback)) {
                intent.setAction("com.autonavi.xmgd.toc.action.moveMap");
            }
            this.map.onNewIntent(intent);
        }
        // The callback action is cleared even when no POI was taken, so it applies to one group
        // tap at most.
        AppConfig.setCallbackAction((String) null);
        // Returning false lets ExpandableListView apply its default expand or collapse.
        return false;
    }
}
