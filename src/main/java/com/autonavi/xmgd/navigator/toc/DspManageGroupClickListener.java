/*
 * Opens the detail screen for a tapped user POI group. It builds a POI from the chosen
 * ASEUSERPOIEx in the manager's result list, looks up its admin code from the coordinates, and
 * marks the entry as current with setDsp. It then hands the POI and the adapter's operator list to
 * SearchManager, starts PoiDetail and closes DspManage.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.meltadex.mek.POI;

import java.util.ArrayList;

final class DspManageGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private DspManage manage;

	DspManageGroupClickListener(DspManage dspmanage) {
		manage = dspmanage;
	}

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // groupPosition is recorded as the selected index and is also used below to index the
        // manager's result list.
        SearchManager.getInstance().setSelectedIndex(groupPosition);
        ArrayList arraylist = ASEUserPoiExManage.getManage().getResult();
        POI poi = new POI();
        ASEUSERPOIEx aseuserpoiex = (ASEUSERPOIEx) arraylist.get(groupPosition);
        poi.copyName(aseuserpoiex.mASEUserPoi.szName);
        poi.lLat = aseuserpoiex.mASEUserPoi.stPH.lLat;
        poi.lLon = aseuserpoiex.mASEUserPoi.stPH.lLon;
        poi.lAdminCode = (new PoiController())
                .getAdminCode(new GaoCoordinate(poi.lLon, poi.lLat));
        ASEUserPoiExManage.getManage().setDsp(
                (ASEUSERPOIEx) arraylist.get(groupPosition));
        // The bundle carries the POI under "poi" and the operator list under "IPoiOperator" for
        // the next screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("poi", poi);
        bundle.putSerializable("IPoiOperator",
                manage.poiAdapter.getPoiOperatorList());
        SearchManager.getInstance().pushBundle(bundle);
        SearchManager.getInstance().setSelectedPoi(poi);
        Intent intent = new Intent(manage, PoiDetail.class);
        // The PoiDetail class name is pushed onto HistoryStack before the activity is started.
        HistoryStack.getObject().push(PoiDetail.class.getName());
        manage.startActivity(intent);
        manage.finish();
        // Returning false leaves the list's default group click handling in place.
        return false;
    }
}
