/*
 * Applies a route-planning rule picked from manager dialog 2. A choice from 0 to 5 becomes
 * manage.ruleIndex, and any other value leaves the previous index. After dialog 2 is dismissed, a
 * rule that differs from savedRuleIndex is written through PathRule, and dialog 0 is also shown
 * when a route exists. For example, saved 1 and pick 3 with a route gives setRule(3) and then
 * dialog 0.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.map.PathRule;

/**
 * 选择路线规划方案监听器
 * 
 */
final class RoutesManageRuleChoiceListener implements DialogInterface.OnClickListener {
	
	private RoutesManage manage;
	private final PathRule rule;
	
	RoutesManageRuleChoiceListener(RoutesManage manage, PathRule rule) {
		this.manage = manage;
		this.rule = rule;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		switch (which) {
			case 0:
				manage.ruleIndex = 0;
				break;
			case 1:
				manage.ruleIndex = 1;
				break;
			case 2:
				manage.ruleIndex = 2;
				break;
			case 3:
				manage.ruleIndex = 3;
				break;
			case 4:
				manage.ruleIndex = 4;
				break;
			case 5:
				manage.ruleIndex = 5;
				break;
		}
		// The dialog is dismissed before the comparison, so it closes even when the choice matches
		// the saved rule and nothing else happens.
		manage.dismissDialog(2);
	
		//only when the chosen rule differs from the saved one
		if (manage.savedRuleIndex != manage.ruleIndex) {
			if (manage.routeExists == false) {
				rule.setRule(manage.ruleIndex);
			}
			else {
				rule.setRule(manage.ruleIndex);
				manage.showDialog(0);
			}
		}
	}
}
