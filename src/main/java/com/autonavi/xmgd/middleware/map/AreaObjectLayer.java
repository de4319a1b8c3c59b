/*
 * Keeps the area objects last fetched from MapEngine and draws them through an AreaObjectDrawer
 * with antialiasing on. loadAreaObjects must run before draw can show anything, and each load
 * replaces the previous set in place.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperAREAOBJECT;

class AreaObjectLayer {

	private wrapperAREAOBJECT areaObjects = new wrapperAREAOBJECT();

	private AreaObjectDrawer areaDrawer = new AreaObjectDrawer();

	public AreaObjectLayer() {
		areaDrawer.setAntialias(true);
	}

	public int loadAreaObjects() {
		// 88888 is the default cap for both loading and drawing.
		return loadAreaObjects(88888);
	}

	/**
	 * load area to kernel for map displaying.
	 * 
	 * @param maxNum
	 *            max area's number to be loaded.
	 * @return the engine's return value.
	 */
	public int loadAreaObjects(int maxNum) {
		// Clearing first means that if the engine leaves the array unset, draw shows nothing
		// instead of the previous areas.
		areaObjects.aobjs = null;

		long r;
		r = SystemClock.currentThreadTimeMillis();

		// The engine fills areaObjects in place, and its return code is passed through unchanged.
		int ret = MapEngine.MEK_GetAreaObject(areaObjects, maxNum);

		r = SystemClock.currentThreadTimeMillis() - r;

		return ret;
	}

	void draw(Canvas canvas, Rect rect) {
		drawAreaObjects(canvas, rect, 88888);
	}

	void drawAreaObjects(Canvas canvas, Rect rect, int maxNum) {
		long r;
		r = SystemClock.currentThreadTimeMillis();

		areaDrawer.drawAreas(canvas, areaObjects, rect, maxNum);

		r = SystemClock.currentThreadTimeMillis() - r;
	}
}
