/*
 * Strokes the engine's line features as smoothed paths, and draws nothing unless the engine
 * reports a positive 2D block. Color and width come from the theme, keyed by scale level and by
 * the background index plus the line type. Some types are skipped, type 60 is drawn with the
 * shared Paint, and the rest go through the overload that takes width, color and alpha directly.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.meltadex.mek.Const;
import com.meltadex.mek.LINEOBJECT;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperLINEOBJECT;

public class StreetLineObjectDrawer {
	private boolean antialias;     // 抗锯齿
	
	public void setAntialias(boolean antialias) {
		this.antialias = antialias;
	}
	
	/*
	 * 画线要素
	 * @param Canvas canvas
	 * @param wrapperLINEOBJECT lineobject
	 * @param Rect srect
	 */
	public void drawStreetLineObject(Canvas canvas, wrapperLINEOBJECT lineobject, Rect srect) {
		if(null != lineobject && 
				null != lineobject.lobj && lineobject.lobj.length > 0) {
			int left, top;
		    if (null != srect) {
		    	left = srect.left;
				top = srect.top;
		    }

			LINEOBJECT[] objects = lineobject.lobj;
			int length = lineobject.lobj.length;
			// This check runs after the null and empty test, so an empty buffer returns before the
			// engine is queried.
			if (MapEngine.MEK_GetParam(Const.GD_2D_BLOCK) <= 0) {
				return;
			}
			
			Paint paint;
			if (antialias) {
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// Round caps are set only on the antialiased paint.
				paint.setStrokeCap(Paint.Cap.ROUND);
			} else {
				paint = new Paint();
			}
			paint.setStyle(Paint.Style.STROKE);
			int nLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
			
			for(int i=0; i<length; i++) {
				// Both lookups use ST_BKGND plus cType, so type 60 reads ST_BKGND+60; the color is
				// forced opaque.
				int color = 0xFF000000 | ThemeObject.getColor(nLevel, ThemeObject.ST_BKGND+objects[i].cType, 0);
				int width = ThemeObject.getWidth(nLevel, ThemeObject.ST_BKGND+objects[i].cType, 0);
				
				// 这些线类型不绘制
				if(objects[i].cType==72 ||
				   objects[i].cType==74 ||
				   ( objects[i].cType>=76 &&
				     objects[i].cType<=83 )||
				     objects[i].cType==121 ||
				     objects[i].cType==68 ||
				     objects[i].cType==69 
				    ) {
					// Types 68, 69, 72, 74, 76 to 83 and 121 are skipped before any paint state
					// changes.
					continue;
				} 
				else if(objects[i].cType==60) {
						// Only this branch changes the shared Paint's width and color, so its
						// settings persist for later type-60 lines.
						paint.setStrokeWidth(width);
						paint.setColor(0xFF000000 | ThemeObject.getColor(nLevel, ThemeObject.ST_BKGND+objects[i].cType, 0));
						GraphicCanvas.drawSmoothPath(canvas, objects[i].pPntArray, objects[i].nCount, paint);							
				}
				else {
					int borderWidth = ThemeObject.getWidth(nLevel, ThemeObject.ST_BKGND+objects[i].cType, 0);
					// Type 75 reaches this branch but is never drawn; another type such as 70 is
					// drawn at the theme width with alpha 255.
					if(objects[i].cType!=75) {
						// Start index 0 and nCount points mean the whole point array is drawn,
						// with the same antialias setting as the drawer.
						GraphicCanvas.drawSmoothPath(canvas, objects[i].pPntArray, 0, objects[i].nCount, borderWidth, color, 255, antialias);		
					}
				}
			}
		}
	}
}
