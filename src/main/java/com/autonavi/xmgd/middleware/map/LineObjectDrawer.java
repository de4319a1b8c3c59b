/*
 * Draws the engine's line objects in two passes over the same first maxNum entries. The first pass
 * draws an underlay using width and color index 1. The second pass, run only after every underlay
 * is done, draws index-0 lines on top, so inner lines cover the edges of lines that touch. Bit
 * 0x01 of cTypeDt marks dashed or double-stroked lines, and scale level 9 decides between the two
 * styles. Some type codes are skipped or styled on their own in each pass.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.meltadex.mek.Const;
import com.meltadex.mek.LINEOBJECT;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperLINEOBJECT;

class LineObjectDrawer {
	private boolean antialias;

	public void setAntialias(boolean b) {
		this.antialias = b;
	}

	public void drawLines(Canvas canvas, wrapperLINEOBJECT lineObj, Rect rect, int maxNum) {
		if (lineObj == null || lineObj.lobj == null || lineObj.lobj.length <= 0) {
			return;
		}
 
		if (null != rect) {
			int x, y;
			x = rect.left;
			y = rect.top;
		}

		LINEOBJECT[] lobj = lineObj.lobj;
		// Both passes use this same count. For example, 300 lines with maxNum 88888 means all 300
		// are drawn in each pass.
		int monum = Math.min(lobj.length, maxNum);

		int scale = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
		for (int i = 0; i < monum; ++i) {
			if (lobj[i].cZLevel != 0) {
			}
			// Index 1 selects the underlay width, which both strokes of the double-stroke branch
			// use as their base.
			int width = ThemeObject.getWidth(scale, lobj[i].cType, 1);

			// type 21 is drawn only in the second pass
			if (lobj[i].cType == 21)
				continue;

			// Lines with bit 0x01 set go here in the first pass whatever their type, except type
			// 21.
			if ((lobj[i].cTypeDt & 0x01) == 0x01) {
				// From scale 9 up, such a line is a dash in the index-1 color. Below 9, it is a
				// full-width index-1 stroke with an index-0 stroke 2 pixels narrower on top. Width
				// 6 gives a 4-pixel core with a 1-pixel rim on each side.
				if (scale >= 9) {
					int nColor = ThemeObject.getColor(scale, lobj[i].cType, 1);
					nColor |= 0xFF000000;

					GraphicCanvas.drawSmoothDashPath(canvas, lobj[i].pPntArray, width, nColor, rect.left, rect.top);
				} else {
					int color = ThemeObject.getColor(scale, lobj[i].cType, 0);
					color |= 0xFF000000;

					int nColor = ThemeObject.getColor(scale, lobj[i].cType, 1);
					nColor |= 0xFF000000;
					/*
					 * draw out line.
					 */
					GraphicCanvas.drawPath(canvas, lobj[i].pPntArray, width, nColor, rect.left, rect.top, true);
					/*
					 * draw inner line.
					 */
					GraphicCanvas.drawPath(canvas, lobj[i].pPntArray, width - 2, color, rect.left, rect.top, true);
				}

			} else {
				// A solid type 26 line is skipped here and again in the second pass, so it is
				// never drawn. Types 22 to 39 get no underlay.
				if (lobj[i].cType == 26 || (lobj[i].cType >= 22 && lobj[i].cType <= 39)) {
					continue;
				}

				int color = ThemeObject.getColor(scale, lobj[i].cType, 0);
				color |= 0xFF000000;
				int nColor = ThemeObject.getColor(scale, lobj[i].cType, 1);
				nColor |= 0xFF000000;

				GraphicCanvas.drawSmoothPath(canvas, lobj[i].pPntArray, width, nColor, rect.left, rect.top, this.antialias);
			}
		}

		// The second pass uses width and color index 0 and covers every line again, including type
		// 21.
		for (int i = 0; i < monum; ++i) {
			if (lobj[i].cZLevel != 0) {
			}

			int width = ThemeObject.getWidth(scale, lobj[i].cType, 0);

			int color = ThemeObject.getColor(scale, lobj[i].cType, 0);
			color |= 0xFF000000;

			// Type 21 ignores the theme and always uses fixed head and body colors. The continue
			// skips every other rule for it.
			if (lobj[i].cType == 21) {
				int colorHead = 0xFFFFFFFF;
				int colorBody = 0xFF323232;
				// to draw special line object
				GraphicCanvas.drawSmoothRailway(canvas, lobj[i].pPntArray, width, colorHead, colorBody, rect.left, rect.top);
				continue;
			}

			if (lobj[i].cType == 26) {
				continue;
			}

			int nWidthLeft;
			if ((lobj[i].cTypeDt & 0x04) != 0) {
				nWidthLeft = 0;
			} else {

			}

			int nWidthRight;
			if ((lobj[i].cTypeDt & 0x02) == 0x02) {
				nWidthRight = 0;
			} else {

			}

			// Same rule as the first pass, but in the index-0 color. From scale 9 up, this dash is
			// drawn over the index-1 dash at the same width.
			if ((lobj[i].cTypeDt & 0x01) == 0x01) {
				if (scale >= 9) {
					int nColor = ThemeObject.getColor(scale, lobj[i].cType, 0);
					nColor |= 0xFF000000;

					GraphicCanvas.drawSmoothDashPath(canvas, lobj[i].pPntArray, width, nColor, rect.left, rect.top);
				} else {
					int nColor = ThemeObject.getColor(scale, lobj[i].cType, 0);
					nColor |= 0xFF000000;

					GraphicCanvas.drawPath(canvas, lobj[i].pPntArray, width, nColor, rect.left, rect.top, true);
				}

			} else {
				// Types 22, 32, 33, 36 and 38 get a plain stroke, while 24 and 39 are dashed.
				// Every other type gets a smooth stroke that follows the antialias setting.
				if (lobj[i].cType == 22) {
					GraphicCanvas.drawPath(canvas, lobj[i].pPntArray, width, color, rect.left, rect.top, true);
				} else if (lobj[i].cType == 24) {
					int nColor = ThemeObject.getColor(scale, lobj[i].cType, 0);
					nColor |= 0xFF000000;

					GraphicCanvas.drawSmoothDashPath(canvas, lobj[i].pPntArray, width, nColor, rect.left, rect.top);
				} else if (lobj[i].cType == 32) {
					GraphicCanvas.drawPath(canvas, lobj[i].pPntArray, width, color, rect.left, rect.top, true);
				} else if (lobj[i].cType == 33) {
					GraphicCanvas.drawPath(canvas, lobj[i].pPntArray, width, color, rect.left, rect.top, true);
				} else if (lobj[i].cType == 36) {
					GraphicCanvas.drawPath(canvas, lobj[i].pPntArray, width, color, rect.left, rect.top, true);
				} else if (lobj[i].cType == 38) {
					GraphicCanvas.drawPath(canvas, lobj[i].pPntArray, width, color, rect.left, rect.top, true);
				} else if (lobj[i].cType == 39) {
					int nColor = ThemeObject.getColor(scale, lobj[i].cType, 0);
					nColor |= 0xFF000000;
					GraphicCanvas.drawSmoothDashPath(canvas, lobj[i].pPntArray, width, nColor, rect.left, rect.top);
				} else if (lobj[i].cType == 27 && scale == 2) {
					continue;
				} else {
					int nColor = ThemeObject.getColor(scale, lobj[i].cType, 0);
					nColor |= 0xFF000000;

					GraphicCanvas.drawSmoothPath(canvas, lobj[i].pPntArray, width, nColor, rect.left, rect.top, this.antialias);
				}

			}
		}
	}
}
