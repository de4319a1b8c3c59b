/*
 * Handles a tap on a group row of the user POI list kept by ASEUserPoiExManage. The entry at the
 * tapped position is copied into a new POI with its name, coordinates and a looked-up admin code,
 * and is marked on the manager with setDsp. That POI becomes SearchManager's selected POI, the
 * setDest action is started, MyNavigate finishes and the Map class name is pushed on HistoryStack.
 */
package com.autonavi.xmgd.mynavigate;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.navigator.toc.Map;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

import java.util.ArrayList;

final class AsePoiGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private MyNavigate navigate;
    
    AsePoiGroupClickListener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view,
            int groupPosition, long id) {
        ArrayList<ASEUSERPOIEx> temp = ASEUserPoiExManage.getManage().getResult();
        POI p = new POI();
        // groupPosition must lie inside the manager's result list, or ArrayList.get throws
        // IndexOutOfBoundsException.
        ASEUSERPOIEx aseuserpoi = temp.get(groupPosition);
        p.copyName(aseuserpoi.mASEUserPoi.szName);
        p.lLat = aseuserpoi.mASEUserPoi.stPH.lLat;
        p.lLon = aseuserpoi.mASEUserPoi.stPH.lLon;
        // GaoCoordinate is given longitude first, then latitude.
        p.lAdminCode = new PoiController().getAdminCode(new GaoCoordinate(p.lLon, p.lLat));
        
        ASEUserPoiExManage.getManage().setDsp(temp.get(groupPosition));
        
        SearchManager.getInstance().setSelectedPoi(p);
        Intent intent = new Intent();
        intent.setAction("com.autonavi.xmgd.toc.action.setDest");
        navigate.startActivity(intent);
        navigate.finish();

        HistoryStack.getObject().push(Map.class.getName());
        return false;
    }
}
