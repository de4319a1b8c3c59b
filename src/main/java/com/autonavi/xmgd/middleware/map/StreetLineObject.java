/*
 * Keeps one reusable line-feature buffer together with an antialiased drawer. readData clears the
 * buffer and asks the map engine to fill it, and draw passes whatever the last read left to the
 * drawer. A read rejected by the mode or block check leaves the buffer null, so draw paints
 * nothing.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperLINEOBJECT;

public class StreetLineObject {
	private wrapperLINEOBJECT lineObject;
	private StreetLineObjectDrawer drawer;
	
	public StreetLineObject()
	{
		lineObject = new wrapperLINEOBJECT();
		drawer = new StreetLineObjectDrawer();
		drawer.setAntialias(true);
	}
	
	/**
	 * 读取线要素数据
	 * @return
	 */
	public boolean readData() {
		// The no-argument form passes the fixed flag 88888 to the engine call.
		return readData(88888);
	}
	
	/**
	 * 读取线要素数据
	 * @return
	 */
	public boolean readData(int nFlag) {
		// 清空线要素
		lineObject.lobj = null;
		
		// In map mode 2 no line features are read and the buffer stays null.
		if (MapEngine.MEK_GetParam(Const.GD_MAP_MODE) == 2) {
			return false;
		}
		
		// 数据块不存在
		if (MapEngine.MEK_GetParam(Const.GD_MAP_BLOCK) <= 0) {
			return false;
		}
		
		// 读取线要素数据
		if (MapEngine.MEK_Get3DLineObject(lineObject, nFlag) <= 0) {
			// A non-positive result from the engine counts as failure.
			return false;
		}
		
		return true;
	}
	
	/*
	 * 画线要素
	 */
	void draw(Canvas canvas, Rect displayRect) {
		drawer.drawStreetLineObject(canvas, lineObject, displayRect);
	}
}
