/*
 * Dialog button listener with an empty click handler; the constructor discards its activity.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

final class RechargeDialogSkipListener implements DialogInterface.OnClickListener {
	RechargeDialogSkipListener(RechargeCardActivate activity){
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    
	}
}
