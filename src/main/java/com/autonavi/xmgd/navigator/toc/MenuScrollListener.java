/*
 * Stores the menu list's scroll position each time scrolling stops.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.AbsListView;

final class MenuScrollListener implements AbsListView.OnScrollListener {
    private MainMenu menu;

    MenuScrollListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE; the first visible index goes into the static
        // MainMenu.selectedPosition for later use.
        if (scrollState == 0) {
            MainMenu.selectedPosition = this.menu.listView.getFirstVisiblePosition();
        }
    }
}
