/*
 * Click handler whose onClick returns at once; the RouteSet argument is discarded.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class RouteSetNoopClick3 implements View.OnClickListener {
	RouteSetNoopClick3(RouteSet routeSet) {
	}
	
	@Override
	public final void onClick(View v) {
		return;
	}
}
