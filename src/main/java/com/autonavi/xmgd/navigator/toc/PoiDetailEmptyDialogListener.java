package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * A blank implementation of OnClickListener for a dialog button. 
 */
final class PoiDetailEmptyDialogListener implements DialogInterface.OnClickListener {

	/**
	 * The detail argument is not kept; the button only closes the dialog.
	 */
	PoiDetailEmptyDialogListener(PoiDetail detail){

	}
	
    /**
     * Left empty so the button only closes the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
	    //there is no implementaion
	}
}
