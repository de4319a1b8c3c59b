/*
 * Handles a tap on a group of the list backed by MyNavigate.poiGroups. The POI at the tapped
 * position becomes SearchManager's selected POI. Then the setDest action starts, MyNavigate
 * finishes and the Map class name is pushed on HistoryStack.
 */
package com.autonavi.xmgd.mynavigate;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.navigator.toc.Map;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

final class PoiGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private MyNavigate navigate;
    
    PoiGroupClickListener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view,
            int groupPosition, long id) {
        // groupPosition must be a valid index into poiGroups, or the array access throws.
        POI p = navigate.poiGroups[groupPosition];
        SearchManager.getInstance().setSelectedPoi(p);
        Intent intent = new Intent();
        intent.setAction("com.autonavi.xmgd.toc.action.setDest");
        navigate.startActivity(intent);
        navigate.finish();

        HistoryStack.getObject().push(Map.class.getName());
        return false;
    }
}
