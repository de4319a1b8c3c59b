/*
 * Dialog button listener with an empty click handler; the constructor discards its activity.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

final class RechargeDialogIgnoreListener implements DialogInterface.OnClickListener {
	RechargeDialogIgnoreListener(RechargeCardActivate activity){
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    
	}
}
