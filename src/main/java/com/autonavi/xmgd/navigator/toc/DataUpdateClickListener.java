package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.citydata.DataUpdate;

/**
 * OnClickListener for a dialog button. It is
 * used to open DataUpdate for the given admin code.
 */
final class DataUpdateClickListener implements DialogInterface.OnClickListener {

	private PoiDetail poiDetail=null;
	private final int adminCode;
	
	DataUpdateClickListener(PoiDetail detail,int code){
		poiDetail=detail;
		this.adminCode = code;
	}
	
    /**
     * The admin code travels nested in a bundle under "bundle", not as a direct extra.
     */
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        Intent intent = new Intent(poiDetail, DataUpdate.class);

        // set the admincode as one of the extra data
        final Bundle b = new Bundle();
        // The code is fixed when the listener is built, not read at click time.
        b.putInt("admincode", this.adminCode);
        intent.putExtra("bundle", b);
        poiDetail.startActivity(intent);
    }
}
