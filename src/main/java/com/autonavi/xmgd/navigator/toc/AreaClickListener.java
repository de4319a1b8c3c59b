/*
 * On a click, hands the stored GeneralSearch to GeneralSearch.selectArea, which does the work.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class AreaClickListener implements View.OnClickListener {

	private GeneralSearch search;
	AreaClickListener(GeneralSearch search)
	{
		this.search=search;
	}

	public void onClick(View v) {
		GeneralSearch.selectArea(search);
	}

}
