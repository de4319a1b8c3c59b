package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * A blank implementation of OnClickListener for a dialog button. 
 */
final class PoiDetailCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The detail argument is not kept; the button only closes the dialog.
	 */
	PoiDetailCancelListener(PoiDetail detail){

	}
	
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
	    //there is no implementaion
	}
}
