/*
 * Click listener that ignores every click; the RouteSet given to it is discarded.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class RouteSetFirstNoOpClickListener implements View.OnClickListener {
    RouteSetFirstNoOpClickListener(RouteSet routeSet) {
    }

    @Override
    public void onClick(View v) {
    }
}
