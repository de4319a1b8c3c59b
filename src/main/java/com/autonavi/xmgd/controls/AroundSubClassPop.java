/*
 * A PopupWindow subclass whose constructor takes a Context and relies on the default superclass
 * constructor.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class AroundSubClassPop extends PopupWindow {
	private View contentView;
	public AroundSubClassPop(Context context) {
	}
	
}
