/*
 * Handles a tap on a group of the list backed by MyNavigate.secondPoiGroups. It selects that POI
 * in SearchManager, starts the setDest action, finishes MyNavigate and pushes the Map class name
 * on HistoryStack.
 */
package com.autonavi.xmgd.mynavigate;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.navigator.toc.Map;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

final class SecondPoiGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private MyNavigate navigate;
    
    SecondPoiGroupClickListener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view,
            int groupPosition, long id) {
        // groupPosition must be a valid index into secondPoiGroups, or the array access throws.
        POI p = navigate.secondPoiGroups[groupPosition];
        SearchManager.getInstance().setSelectedPoi(p);
        Intent intent = new Intent();
        intent.setAction("com.autonavi.xmgd.toc.action.setDest");
        navigate.startActivity(intent);
        navigate.finish();

        HistoryStack.getObject().push(Map.class.getName());
        // false leaves the ExpandableListView to carry on with its default group-click handling.
        return false;
    }
}
