package com.autonavi.xmgd.navigator.toc;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private Map map;

    GlobalLayoutListener(Map map) {
        this.map = map;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Remove the listener first so this one-time adjustment does not run on every later
        // layout.
        this.map.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Offset the map view by the action bar height, which is only known after the first layout,
        // so the map and its car sit below the bar. Width and height stay match_parent (-1).
        layoutParams.setMargins(0, this.map.getActionBar().getHeight(), 0, 0);
        this.map.mapView.setLayoutParams(layoutParams);
    }
}
