/*
 * JPEG picture callback: it tags the photo with the current map centre coordinate, saves it
 * through PhotoFileManager, opens sharing for the saved file and then closes the camera activity.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.hardware.Camera;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;

import java.io.File;

/** 处理照片得到的jpeg数据 */
final class GeoPictureCallback implements Camera.PictureCallback {
	
	private CaptureClickListener owner;

	GeoPictureCallback(CaptureClickListener captureClickListener){
		this.owner = captureClickListener;
	}

	@Override
	public final void onPictureTaken(final byte[] rawData, final Camera camera) {
		if ( rawData != null ){
			// 取得当前中心点的坐标
			GaoCoordinate coord = new GaoCoordinate(0, 0);
			MapObject.getObject().getMapCenter(coord);
			// 保存照片文件,附加上照片中心点坐标等信息
			String photoPath = PhotoFileManager.getInstance(owner.preview).savePhoto(rawData, coord.getLongitude(), coord.getLatitude());

			if (photoPath != null) {
				File photoFile = new File(photoPath);
			
				// 分享照片,类似于发送短信,弹出可以带标题和附件的邮箱编辑页
				PhotoFileManager.getInstance(owner.preview).sharePhoto( photoFile );
			}
		}//-- end null
		
		// This runs even when the data was null or saving failed, so the camera activity closes
		// after each capture attempt.
		owner.preview.finish();
	}
}
