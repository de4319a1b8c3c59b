/*
 * Opens the POI detail screen for the point passed in at construction. The point is converted to a
 * FavoritePOI and paired with the list of menu action classes the screen will offer. That bundle
 * is pushed onto SearchManager, which also receives the point as its selected POI. PoiDetail is
 * then pushed on the HistoryStack and started from the map activity. No data travels in the intent
 * itself.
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
 * OnClickListener that opens the POI detail screen for the given point.
 */
final class PoiFavoriteClickListener implements View.OnClickListener {
    private final POI poi;
    private MapOpera mapOpera;

    PoiFavoriteClickListener(MapOpera mapOpera,final POI poi) {
        this.mapOpera = mapOpera;
        this.poi = poi;
    }

    @Override
    public final void onClick(View v) {
        final Bundle nextBundle = new Bundle();
        
        FavoritePOI thisPOI = FavoritePOI.POItoFavoritePOI(poi);
        nextBundle.putSerializable("poi", thisPOI);

        ArrayList<Class<?>> execArray = new ArrayList<Class<?>>();
        execArray.add(FavoriteEditAction.class);
        execArray.add(PoiSetStartItem.class);
        PathObject  po=MapObject.getObject().getPathObject();
        // A waypoint action is added only if a route exists and holds fewer than six non-null path
        // nodes. Four nodes qualify; six do not.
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
        // Sharing appears only when entry 5 of Yaho.config is set.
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
