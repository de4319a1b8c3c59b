/*
 * Opens the POI detail screen for the point MapOpera is currently showing. It converts tempShowPoi
 * to a FavoritePOI and builds the list of menu action classes the detail screen will offer. Both
 * go into a bundle pushed onto SearchManager, and the point is also set as the selected POI.
 * PoiDetail is then pushed on the HistoryStack before the activity starts. The intent itself
 * carries no extras.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.poi.FavoritePOI;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.poimenu.FavoriteEditAction;
import com.autonavi.xmgd.poimenu.FavoriteUploadAction;
import com.autonavi.xmgd.poimenu.PoiSetDestItem;
import com.autonavi.xmgd.poimenu.PoiSetStartItem;
import com.autonavi.xmgd.poimenu.PoiShareItem;
import com.autonavi.xmgd.poimenu.PoiWaypointItem;
import com.meltadex.mek.POI;

import java.util.ArrayList;

/**
 * OnClickListener that displays the detail for the point currently
 * shown on the map.
 */

final class PoiDetailClickListener2 implements View.OnClickListener {
    private MapOpera mapOpera;
	
	PoiDetailClickListener2(MapOpera mapOpera){
		this.mapOpera = mapOpera;
	}
    @Override
    public final void onClick(View v) {
        final Bundle nextBundle = new Bundle();
        FavoritePOI thisPOI =FavoritePOI.POItoFavoritePOI(mapOpera.tempShowPoi);

        nextBundle.putSerializable("poi", thisPOI);

        ArrayList<Class<?>> execArray = new ArrayList<Class<?>>();
        execArray.add(FavoriteEditAction.class);
        execArray.add(PoiSetStartItem.class);
        PathObject  po=MapObject.getObject().getPathObject();
        // The waypoint action is offered only while a route exists with fewer than six non-null
        // path nodes. For example, five nodes add it and six do not.
        if (po.routeExist()) {
        	PathObject.PathNode[] pn=po.getPathNodeList();
        	int count=0;
        	for(PathObject.PathNode node:pn){
        		if (node!=null) count++;
        	}
        	if (count < 6) {
		        execArray.add(PoiWaypointItem.class);
        	}
        }
        execArray.add(PoiSetDestItem.class);
        execArray.add(FavoriteUploadAction.class);
        // The share action is added only when entry 5 of Yaho.config is true.
        if(Yaho.config[5]){
        	execArray.add(PoiShareItem.class);
        }

        nextBundle.putSerializable("IPoiOperator", execArray);
        SearchManager.getInstance().pushBundle(nextBundle);
        SearchManager.getInstance().setSelectedPoi((POI) thisPOI);

        Intent nextIntent = new Intent(mapOpera.mapActivity, PoiDetail.class);
        HistoryStack.getObject().push(PoiDetail.class.getName());
        mapOpera.mapActivity.startActivity(nextIntent);
    }
}
