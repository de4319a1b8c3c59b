/*
 * Dialog button handler that sets the rule through a new PathRule back to manage.savedRuleIndex.
 * That is the value RoutesManageRuleChoiceListener compares new choices against.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.map.PathRule;

final class RoutesManageRuleDialogListener implements DialogInterface.OnClickListener {
	
	private RoutesManage manage;
	
	RoutesManageRuleDialogListener(RoutesManage manage) {
		this.manage = manage;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int indexButton) {
		
		PathRule pathInfo = new PathRule();
		pathInfo.setRule(manage.savedRuleIndex);
	}
}
