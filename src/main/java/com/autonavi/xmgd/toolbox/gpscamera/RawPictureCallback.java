/*
 * Raw-data picture callback given to takePicture; it does nothing, and GeoPictureCallback handles
 * the saving.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.hardware.Camera;

/** Handles data for raw picture */
final class RawPictureCallback implements Camera.PictureCallback {
	
	RawPictureCallback( CaptureClickListener captureClickListener ){
	}

	@Override
	public final void onPictureTaken(final byte[] rawData, final Camera camera) {
		// 原始数据不做处理
	}
}
