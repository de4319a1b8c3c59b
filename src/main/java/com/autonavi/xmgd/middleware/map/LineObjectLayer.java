/*
 * Keeps the line objects last fetched from MapEngine and draws them through a LineObjectDrawer
 * with antialiasing on. Call load before draw; each load replaces the previous set in the same
 * wrapper.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperLINEOBJECT;

class LineObjectLayer {

	private wrapperLINEOBJECT lineObject = new wrapperLINEOBJECT();

	private LineObjectDrawer lineDrawer = new LineObjectDrawer();

	public LineObjectLayer() {
		lineDrawer.setAntialias(true);
	}

	public int loadLineObjects() {
		return loadLineObjects(88888);
	}

	public int loadLineObjects(int maxNum) {
		// Clearing first means that if the engine leaves the array unset, draw shows nothing
		// instead of the old lines.
		lineObject.lobj = null;

		long r;
		r = SystemClock.currentThreadTimeMillis();

		// The engine fills lineObject in place, and its return code goes to the caller.
		int ret = MapEngine.MEK_GetLineObject(lineObject, maxNum);

		r = SystemClock.currentThreadTimeMillis() - r;

		return ret;
	}

	void draw(Canvas canvas, Rect rect) {
		// 88888 matches the default load cap, so every loaded line can be drawn.
		drawLineObjects(canvas, rect, 88888);
	}

	void drawLineObjects(Canvas canvas, Rect rect, int maxNum) {
		long r;
		r = SystemClock.currentThreadTimeMillis();

		lineDrawer.drawLines(canvas, lineObject, rect, maxNum);

		r = SystemClock.currentThreadTimeMillis() - r;
	}
}
