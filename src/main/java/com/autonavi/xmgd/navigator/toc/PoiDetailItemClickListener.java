/*
 * Records the tapped menu action on the POI detail screen and decides how to run it. An enabled
 * action that needs confirmation goes through PoiDetail.runOperator. Otherwise, one with a dialog
 * message shows dialog number getOrder, executing first when the order is 1. The rest execute at
 * once. A disabled action is only recorded.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.poimenu.PoiMenuItem;

/**
 * OnItemClickListener for customize PoiMenuItem.
 */
final class PoiDetailItemClickListener implements AdapterView.OnItemClickListener {

	private PoiDetail poiDetail=null;
	
	PoiDetailItemClickListener(PoiDetail detail){
		poiDetail=detail;
	}
	
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int index,long arg3) {

        // first set current operation
    	poiDetail.operatorIndex = index;
    	// The operator is stored before the enabled check, so PoiDetailDialogListener and
    	// PoiDetailDismissListener later act on this choice.
    	poiDetail.operator = (PoiMenuItem) poiDetail.operators.get(index);
	   	 if (poiDetail.operator.isEnabled()) {
		        if (poiDetail.operator.needsConfirm()) {
		        	PoiDetail.runOperator(poiDetail, poiDetail.poi);
		        } else {
		            if (poiDetail.operator.getDialogMessage() != 0) {
		                // do common dialog display
		                int order = poiDetail.operator.getOrder();
		                if (order == 1) {
		                    poiDetail.operator.execute(poiDetail.poi);
		                }
		                poiDetail.showDialog(order);
		            } else {
		            // do execute directly if no customize dialog message set
		            	poiDetail.operator.execute(poiDetail.poi);
		            }
		        }
		    }
    }
}
