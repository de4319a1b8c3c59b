/*
 * Click handler for the large photo view; a single tap has no effect.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.view.View;

final class GalleryClickListener implements View.OnClickListener {
	
	GalleryClickListener(ImageExplorer activity){
	}

	@Override
	public final void onClick(final View v) {
		// 单击大图时不做处理
	}

}
