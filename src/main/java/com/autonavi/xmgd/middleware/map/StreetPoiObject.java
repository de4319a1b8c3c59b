/*
 * Keeps one reusable point-feature buffer together with an antialiased drawer. readData clears the
 * buffer and asks the map engine to fill it, and draw passes whatever the last read left to the
 * drawer. A read stopped by map mode 2 or a missing data block leaves the buffer null, so draw
 * paints nothing.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperPOINT3D;

public class StreetPoiObject {
	private wrapperPOINT3D poiObject;
	private StreetPoiObjectDrawer drawer;
	
	public StreetPoiObject()
	{
		poiObject = new wrapperPOINT3D();
		drawer = new StreetPoiObjectDrawer();
		drawer.setAntialias(true);
	}
	
	/**
	 * 读取poi类型的3d数据
	 * @return
	 */
	public boolean readData() {
		// The no-argument form passes the fixed flag 88888 to the engine call.
		return readData(88888);
	}
	
	/**
	 * 读取poi类型的3d数据
	 * @return
	 */
	public boolean readData(int nFlag) {
		// 清空点要素
		poiObject.wrapper = null;
		
		if (MapEngine.MEK_GetParam(Const.GD_MAP_MODE) == 2) {
			return false;
		}
		
		// 数据块不存在
		if (MapEngine.MEK_GetParam(Const.GD_MAP_BLOCK) <= 0) {
			return false;
		}
		
		// 读取点要素
		if (MapEngine.MEK_GetPoint3DObject(poiObject, nFlag) <= 0) {
			// A non-positive result from the engine counts as failure.
			return false;
		}
		
		return true;
	}
	
	/*
	 * 画点要素
	 */
	void draw(Canvas canvas, Rect displayRect) {
		drawer.drawStreetPointObject(canvas, poiObject, displayRect);
	}
}
