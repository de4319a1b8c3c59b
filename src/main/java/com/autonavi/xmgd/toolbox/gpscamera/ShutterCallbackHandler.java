/*
 * Shutter callback given to takePicture; nothing happens when the shutter fires.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.hardware.Camera;

/** 关闭快门后的回调函数 */
final class ShutterCallbackHandler implements Camera.ShutterCallback {
	
	ShutterCallbackHandler(CaptureClickListener captureClickListener){
	}

	@Override
	public final void onShutter() {
	}
}
