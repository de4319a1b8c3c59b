/*
 * Builder subclass that builds its view from the given context and forwards screen-change-end
 * events to the empty base handler.
 */
package com.autonavi.xmgd.mynavigate;

import android.content.Context;

final class MyNavigateBuilderAdapter extends MyNavigateBuilder {
	
	MyNavigateBuilderAdapter(MyNavigate obj, Context context)
	{
		super(context);
	}
	
	@Override
	public void onScreenChangeEnd(int index) {
		super.onScreenChangeEnd(index);

	}
}
