/*
 * Shot button handler that starts at most one capture per running preview and passes the shutter,
 * raw and JPEG callbacks to the camera.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.view.View;

/** 照相按钮侦听器 */
final class CaptureClickListener implements View.OnClickListener {

	CameraPreview preview;
	
	CaptureClickListener(CameraPreview activity){
		this.preview = activity;
	}

	@Override
	public final void onClick(View view) {
		if (preview.canShoot){ // 正在预览时可以拍照
			preview.canShoot = false; // 防止重复曝光
			// Of the three callbacks, only GeoPictureCallback acts, on the JPEG bytes.
			preview.camera.takePicture(new ShutterCallbackHandler(this), new RawPictureCallback(this), new GeoPictureCallback(this));
		}
	}

}
