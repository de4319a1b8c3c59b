/*
 * Fills the engine's area polygons onto a canvas, offset by the rect's top-left corner, using
 * theme colors picked for the current scale level. Four opaque colors are built once per call, one
 * for each area type index 0 to 3, and each area's cType selects one of them. At scale level 1 or
 * below, areas get an outline as well.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.meltadex.mek.AREAOBJECT;
import com.meltadex.mek.Const;
import com.meltadex.mek.MAPPOINT;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperAREAOBJECT;

class AreaObjectDrawer {
	/**
	 * Only the fill Paint uses this flag; the outline calls pass true on their own.
	 */
	private boolean antialias;

	public void setAntialias(boolean b) {
		this.antialias = b;
	}

	public void drawAreas(Canvas canvas, wrapperAREAOBJECT areaObj, Rect rect, int maxNum) {
		// A null wrapper, a null array or an empty array draws nothing.
		if (areaObj == null || areaObj.aobjs == null || areaObj.aobjs.length <= 0) {
			return;
		}
		int scale = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);

		AREAOBJECT[] aobjs = areaObj.aobjs;
		// At most maxNum areas are drawn, in array order: 500 areas with maxNum 100 draw the first
		// 100.
		int monum = Math.min(aobjs.length, maxNum);

		MAPPOINT[] a = new MAPPOINT[2];
		for (int i = 0; i < a.length; i++) {
			a[i] = new MAPPOINT();
		}

		a[0].x = 100;
		a[0].y = 100;
		a[1].x = 400;
		a[1].y = 100;

		int[] color = new int[4];

		// ORing in 0xFF000000 forces full alpha, so a theme value such as 0x00336699 draws as
		// 0xFF336699.
		color[0] = 0xFF000000 | ThemeObject.getColor(scale, ThemeObject.AEA_BKGND, 0);
		color[1] = 0xFF000000 | ThemeObject.getColor(scale, ThemeObject.AEA_ADMIN, 0);

		color[2] = 0xFF000000 | ThemeObject.getColor(scale, ThemeObject.AEA_WATER, 0);
		color[3] = 0xFF000000 | ThemeObject.getColor(scale, ThemeObject.AEA_GREENBELT, 0);

		Paint paint;
		if (antialias)
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		else
			paint = new Paint();
		
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < monum; ++i) {
			// cType indexes the four-entry color table, so a value outside 0..3 throws
			// ArrayIndexOutOfBoundsException.
			paint.setColor(color[aobjs[i].cType]);
			GraphicCanvas.fillPolygon(canvas, aobjs[i].pPntArray, rect.left, rect.top, paint);

			// At scale level 1 or below, every type except 2 also gets a one-pixel outline in its
			// own fill color.
			if (scale <= 1 && aobjs[i].cType != 2) {
				GraphicCanvas.drawPath(canvas, aobjs[i].pPntArray, 1, color[aobjs[i].cType], rect.left, rect.top, true);
			}
		}
	}
}
