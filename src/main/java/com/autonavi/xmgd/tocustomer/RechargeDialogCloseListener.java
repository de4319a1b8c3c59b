/*
 * Dialog button listener that ignores its activity argument and does nothing when clicked.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

final class RechargeDialogCloseListener implements DialogInterface.OnClickListener {
	RechargeDialogCloseListener(RechargeCardActivate activity){
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    
	}
}
