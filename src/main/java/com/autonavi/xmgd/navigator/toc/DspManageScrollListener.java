/*
 * Records the topmost visible row of DspManage's list once scrolling stops, storing it in
 * firstVisiblePosition and as SearchManager's selected index.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.AbsListView;

final class DspManageScrollListener implements AbsListView.OnScrollListener {
	private DspManage manage;

	DspManageScrollListener(DspManage dspmanage) {
		manage = dspmanage;
	}

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE, so the position is read only after the list has settled.
        if (scrollState == 0) {
            manage.firstVisiblePosition = manage.listView.getFirstVisiblePosition();
            SearchManager.getInstance().setSelectedIndex(manage.firstVisiblePosition);
        }
    }
}
