/*
 * Stores the route-calculation rule as an index in the shared Setting store and supplies display
 * names in three languages, each table ordered by rule index.
 */
package com.autonavi.xmgd.middleware.map;

import com.autonavi.xmgd.middleware.app.Setting;

/**
 * 算路规则
 */
public class PathRule {
	private final String[] ruleNames = {"推荐路线", "高速优先", "经济路线", "最短路线", "步行","直线"};
	private final String[] ruleNamesTraditional = {"推薦路線", "高速優先", "經濟路線", "最短路線", "步行","直線"};
	private final String[] ruleNamesEnglish = {"Recommend", "Highway", "Economy", "Shortest", "Walk","Linear"};
	
	/**
	 * 获取算路规则
	 * @return 规则索引
	 */
	public int getRule() {
		return Setting.getObject().getValue(Setting.SETTING_COMPUTERULE);
	}

	/**
	 * 设置算路规则.
	 * @param rule 规则索引 (0~5)
	 * @return 是否有效
	 */
	public boolean setRule(int rule) {
		boolean bRet = false;
		// Only indices 0–5, one per name, are stored, and any other value leaves the setting
		// unchanged and returns false.
		if (rule > -1 && rule < 6) {
			Setting.getObject().putValue(Setting.SETTING_COMPUTERULE, rule);
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * 获取算路规则规则数
	 * @return 规则数
	 */
	public int getRuleCount() {
		return ruleNames.length;
	}
	
	/**
	 * 获取所有规则的名字. 以规则索引0\1\2....为下标顺序排列
	 * @return 规则名字数组
	 */
	public String[] getAllPathRuleName(int language_type) {
		// 0 selects simplified Chinese, 2 traditional Chinese and any other value English. The
		// internal array itself is returned, so changes to it alter later results.
		if (language_type == 0) {
			return ruleNames;
		} else if (language_type == 2) {
			return ruleNamesTraditional;
		}
		return ruleNamesEnglish;
	}
	
	
}
