/*
 * SurfaceView whose holder callbacks run the camera lifecycle for its CameraPreview host and store
 * the camera and its parameters in the host's fields. surfaceCreated opens the camera and binds it
 * to this surface; surfaceChanged chooses the preview and picture sizes, starts the preview and
 * enables shooting; surfaceDestroyed stops and releases the camera. cameraReady records whether
 * opening succeeded, so the two later callbacks do nothing when it failed.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

import java.io.IOException;
import java.util.List;

/** 照相机预览 */
final class PreviewSurface
extends SurfaceView implements SurfaceHolder.Callback {
	
	private CameraPreview host;
	private SurfaceHolder holder;
	
	private boolean cameraReady;

	PreviewSurface(CameraPreview activity, Context context) {
		this(activity, context, null);
	}
	
	private PreviewSurface(CameraPreview activity, Context context, AttributeSet attrs) {
		// Each constructor call reaches the four-argument one with null attributes, and the
		// superclass always receives style 0.
		this(activity, context, null, 0);
	}

	private PreviewSurface(CameraPreview activity, Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		holder = getHolder();
		this.host = activity;
		holder.addCallback(this);
		// Push-buffer surfaces are what camera preview needs on older Android versions; newer
		// versions ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			host.camera = Camera.open();
			host.camera.setPreviewDisplay(holder);
			cameraReady = true;
		} catch (IOException e) {
			host.camera.release();
			host.camera = null;
		} catch (Exception e){ // can't find camera
			// Any other failure shows a toast and closes the camera activity.
			App.getApp().showToast(Tool.getString(host, R.string.toast_cannotopencamera));
			cameraReady = false;
			host.finish();
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (cameraReady) {
			host.cameraParameters = host.camera.getParameters();
			
			final List<Size> listSize;
			listSize = host.cameraParameters.getSupportedPreviewSizes();
			for (Size size : listSize) {
				if ( Tool.LOG )
					Tool.LOG_I("middleware", "[CameraPreview.Preview] surfaceChanged " + size.width + " " + size.height);
			}
			// 比较首尾两个预览尺寸，取面积较大者
			final int sizeCount = listSize.size();
			// Only the first and last sizes are compared by area, so a larger size in the middle
			// of the list is never chosen; for example 176x144 (25344) against 640x480 (307200)
			// picks 640x480.
			final int minValue = listSize.get(0).width * listSize.get(0).height;
			final int maxValue = listSize.get(sizeCount - 1).width * listSize.get(sizeCount - 1).height;
			int previewWidth;
			int previewHeight;
			if (minValue >= maxValue) {
				previewWidth = listSize.get(0).width;
				previewHeight = listSize.get(0).height;
			} else {
				previewWidth = listSize.get(sizeCount - 1).width;
				previewHeight = listSize.get(sizeCount - 1).height;
			}
			// The view is resized to the preview size and centred rather than filling the layout.
			LayoutParams lp = new LayoutParams(previewWidth, previewHeight);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			host.previewView.setLayoutParams(lp);
			host.cameraParameters.setPreviewSize( previewWidth, previewHeight  );
			
			final List<Size> sizes;
			sizes = host.cameraParameters.getSupportedPictureSizes();
			host.cameraParameters.setPictureSize(sizes.get(0).width, sizes.get(0).height); // 第一个支持的照片尺寸
			host.cameraParameters.setJpegQuality(50); // 照片的jpeg质量
			host.cameraParameters.setJpegThumbnailQuality(20);// 照片缩略图压缩质量
			
			// The parameters are applied before startPreview, so the preview already uses the
			// chosen size.
			host.camera.setParameters(host.cameraParameters);
			host.camera.startPreview();
			// Shooting is enabled only here, so CaptureClickListener never calls takePicture
			// before the preview has started.
			host.canShoot = true;
		}
	}
	

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// When opening failed, nothing is stopped or released here.
		if (cameraReady) {
			host.camera.stopPreview();
			host.camera.release();
			host.camera = null;
		}
	}

}
