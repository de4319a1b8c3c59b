/*
 * Click listener with an empty onClick; the RouteSet passed in is dropped.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class RouteSetThirdNoOpClickListener implements View.OnClickListener {
    RouteSetThirdNoOpClickListener(RouteSet routeSet) {
    }

    @Override
    public void onClick(View v) {
    }
}
