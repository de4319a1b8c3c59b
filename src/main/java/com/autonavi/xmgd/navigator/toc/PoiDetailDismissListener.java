/*
 * Dismisses dialog 1 on the POI detail screen, then calls cancel on the operation currently
 * selected there.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * OnClickListener for 'cancel' button on the dialog
 */
final class PoiDetailDismissListener implements View.OnClickListener {
    
	private PoiDetail poiDetail=null;
	
	PoiDetailDismissListener(PoiDetail detail){
		poiDetail=detail;
	}
	
    @Override
    public final void onClick(View paramView) {
        poiDetail.dismissDialog(1);
        poiDetail.operator.cancel();
    }
}
