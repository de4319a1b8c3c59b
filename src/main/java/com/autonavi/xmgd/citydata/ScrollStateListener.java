/*
 * Scroll listener that ignores each per-frame scroll event. When the list comes to rest (state 0,
 * SCROLL_STATE_IDLE), it saves the first visible position of the owner's list in scrollPosition.
 */
package com.autonavi.xmgd.citydata;

import android.widget.AbsListView;

final class ScrollStateListener implements android.widget.AbsListView.OnScrollListener
{
    private DataUpdate owner;

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    ScrollStateListener(DataUpdate parent)
    {
        owner = parent;
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        if (i == 0)
        {
            owner.scrollPosition = owner.listView.getFirstVisiblePosition();
        }
    }
}
