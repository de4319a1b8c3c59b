/*
 * Records where the city list stops. onScroll is left empty, so only the change to the idle state
 * matters.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.AbsListView;

final class CitySelectScrollListener implements AbsListView.OnScrollListener {
    private CitySelect select;

    CitySelectScrollListener(CitySelect select) {
        this.select = select;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The province at the top when scrolling stops is where the list reopens.
        if (scrollState == SCROLL_STATE_IDLE) {
            // A static field, so the position outlives this CitySelect. It is overwritten every
            // time scrolling stops.
            CitySelect.savedGroupIndex = this.select.listView.getFirstVisiblePosition();
        }
    }
}
