/*
 * Dialog button listener whose click does nothing; the activity passed in is not kept.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

final class RechargeDialogOkListener implements DialogInterface.OnClickListener {
	RechargeDialogOkListener(RechargeCardActivate activity){
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    
	}
}
