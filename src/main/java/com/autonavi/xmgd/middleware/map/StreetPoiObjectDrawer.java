/*
 * Draws the names of the engine's point features as outlined text. The font size comes from the
 * engine's font setting through App, and the text and border colors come from the theme's 2D road
 * text entries for the current scale level. Each named point is drawn at its own name position,
 * and points whose name buffer starts with zero are skipped.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POINT3D;
import com.meltadex.mek.wrapperPOINT3D;

public class StreetPoiObjectDrawer {
	private boolean antialias;   // 抗锯齿
	
	public void setAntialias(boolean antialias) {
		this.antialias = antialias;
	}
	
	/**
	 * 画点要素
	 * @param canvas
	 * @param poiObject
	 * @param srect
	 */
	public void drawStreetPointObject(Canvas canvas, wrapperPOINT3D poiObject, Rect srect) {
		if(poiObject!=null)
		{
			// 存在点要素
			if(poiObject.wrapper!=null && poiObject.wrapper.length > 0)
			{
				int left, top;
			    if (null != srect) {
			    	left = srect.left;
					top = srect.top;
			    }
			    
				int length = poiObject.wrapper.length; 
				Paint paint;
				if (antialias)
					paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
				else
					paint = new Paint();
				
				paint.setTextAlign(Paint.Align.LEFT);
				// The engine's font parameter is converted by App before it becomes the text size,
				// and the same size is passed on to drawName.
				int size = App.decomposeMEKFontSize(MapEngine.MEK_GetParam(Const.GD_FONT_SIZE));
				paint.setTextSize(size);

				POINT3D[] objects = poiObject.wrapper;
				
				int nLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
				String curName;
				// Entry 0 gives the text color and entry 1 gives the border color, both forced
				// opaque and computed once for all points.
				int forecolor = 0xFF000000 | ThemeObject.getColor(nLevel, ThemeObject.TXT_ROAD2D, 0); 
				int borderColor = 0xFF000000 | ThemeObject.getColor(nLevel, ThemeObject.TXT_ROAD2D, 1);
				
				for(int i=0; i<length; i++) {
				    // A leading zero marks an empty name, so no blank label is drawn.
				    if(0 == objects[i].szName[0]) {	// 要素无名称
				    	continue;
				    }

		                // Tool.getString converts the raw name buffer into a Java String.
		                curName = Tool.getString(objects[i].szName);
		                int align = 6;
		                GraphicCanvas.drawName(canvas, curName, objects[i].ptName.x, objects[i].ptName.y, 
		                		size, align, 0xFF000000 | forecolor, 0xFF000000 | borderColor, paint);
				}
			}
		}
	}
}
