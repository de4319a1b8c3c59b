/*
 * Click listener whose onClick does nothing; its RouteSet argument is not stored.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class RouteSetSecondNoOpClickListener implements View.OnClickListener {
    RouteSetSecondNoOpClickListener(RouteSet routeSet) {
    }

    @Override
    public void onClick(View v) {
    }
}
