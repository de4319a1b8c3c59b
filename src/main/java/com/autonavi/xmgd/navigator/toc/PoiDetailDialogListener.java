package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * OnClickListener for a dialog button. It is
 * used to execute the current operation in PoiMenuItem.
 */
final class PoiDetailDialogListener implements DialogInterface.OnClickListener {

	private PoiDetail poiDetail;
	
	PoiDetailDialogListener(PoiDetail detail){
		poiDetail = detail;
	}
	
    /**
     * Runs whichever operator the item click last stored on poiDetail; the button pressed is
     * ignored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        poiDetail.operator.execute(poiDetail.poi);
    }
}
