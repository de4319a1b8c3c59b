package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * OnClickListener that forwards the click to the map activity.
 */
final class MapOpClickListener2 implements View.OnClickListener {
	private MapOpera mapOpera;
	
	MapOpClickListener2(MapOpera mapOpera){
		this.mapOpera = mapOpera;
	}
	
    /**
     * Same action as MapOpClickListener: every click goes to the activity's single click handler.
     */
    @Override
    public final void onClick(View paramView) {
        mapOpera.mapActivity.handleViewClick();
    }
}
