/*
 * Menu entry that always opens manager dialog 2, the dialog RoutesManageRuleChoiceListener
 * dismisses, whatever the route state.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;

final class RuleMenuItem extends GDRouteManagerMenuItem {
	private RoutesManage manage;
	
	RuleMenuItem(RoutesManage manage, String title) {
		super(title);
		
		this.manage = manage;
	}
	
	@Override
	public final void onItemClick() {
		manage.showDialog(2);
	}
}
