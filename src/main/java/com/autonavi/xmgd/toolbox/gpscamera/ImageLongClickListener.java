/*
 * Long-press handler for the large photo that opens the action dialog; returning false leaves the
 * event unconsumed.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.view.View;

final class ImageLongClickListener implements View.OnLongClickListener {
	
	private ImageExplorer explorer;
	
	ImageLongClickListener(ImageExplorer explorer){
		this.explorer = explorer;
	}


	@Override
	public final boolean onLongClick(final View v) {
		explorer.showDialog(0);
		return false;
	}
	
}
