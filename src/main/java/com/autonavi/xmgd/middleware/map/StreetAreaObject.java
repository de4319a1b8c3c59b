/*
 * Reads street-area objects for a map ID from the engine into a reused wrapper and draws them with
 * an antialiased drawer; readData must run before draw.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperAREAOBJECT;

/**
 * 街区图删格数据的封装, 负责该数据的读取以及绘制操作
 *
 */
public class StreetAreaObject {

	private wrapperAREAOBJECT mAreaObjects = new wrapperAREAOBJECT();

	private StreetAreaObjectDrawer mDrawer = new StreetAreaObjectDrawer();

	public StreetAreaObject() {
		mDrawer.setAntialias(true);
	}

	public boolean readData() {
		return readData(88888);
	}

	/**
	 * 根据给定删格号读取数据, 默认传入88888
	 * 必须先从这里读取数据源之后才能绘制
	 *
	 * @see com.autonavi.xmgd.middleware.map.StreetAreaObject#readData()
	 * @see com.autonavi.xmgd.middleware.map.StreetAreaObject#draw(Canvas, Rect)
	 */
	public boolean readData(int mapID) {
		// Old objects are cleared first. Reading happens only when the map mode is not 2 and map
		// blocks are above 0; otherwise aobjs stays null.
		mAreaObjects.aobjs = null;

		return 
			MapEngine.MEK_GetParam(Const.GD_MAP_MODE) != 2 && 
			MapEngine.MEK_GetParam(Const.GD_MAP_BLOCK) > 0 &&
			MapEngine.MEK_Get3DAreaObject(mAreaObjects, mapID) > 0;
	}

	/**
	 * 绘制
	 *
	 */
	void draw(Canvas canvas, Rect rect) {
		mDrawer.draw2dAreaObject(canvas, mAreaObjects, rect);
	}
}
