/*
 * Callback for a chosen keyword string; SearchHistory.onHistorySelected forwards its selection
 * here.
 */
package com.autonavi.xmgd.navigator.toc;

public interface KeywordListener
{
	void onSelected(String str);
}
