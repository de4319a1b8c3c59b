/*
 * Remembers where the owner's list was scrolled to, so that the owner can use that position later.
 */
package com.autonavi.xmgd.citydata;

import android.widget.AbsListView;

final class ScrollPositionListener implements AbsListView.OnScrollListener {
    private DataUpdate owner;
    
    ScrollPositionListener(DataUpdate owner) {
        this.owner = owner;
    }
    
    /**
     * The first visible position is stored only once scrolling stops, not on every frame. onScroll
     * deliberately does nothing.
     */
    public final void onScrollStateChanged(AbsListView parent, int state) {
        if(state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            owner.firstVisiblePosition = owner.listView.getFirstVisiblePosition();
        }
    }

    public final void onScroll(AbsListView parent, int firstVISible, int visible ,int totals) {
    }
}
