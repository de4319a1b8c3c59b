/*
 * Fills the map engine's area features onto an Android canvas. When the engine reports a positive
 * 2D block, the whole map is first painted in the scale level's background color. Each polygon is
 * then filled with a theme color chosen by its type, and some type ranges also get an outline. The
 * antialias flag set beforehand decides which Paint each call creates.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.meltadex.mek.AREAOBJECT;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperAREAOBJECT;

public class StreetAreaObjectDrawer {
	private boolean antialias;   // 抗锯齿
	
	public void setAntialias(boolean antialias) {
		this.antialias = antialias;
	}
	
	/**
	 * 画二维区域要素
	 * @param canvas
	 * @param polygon
	 * @param srect
	 */
	public void draw2dAreaObject(Canvas canvas, wrapperAREAOBJECT polygon, Rect srect) {
		if (polygon != null) {
			if (polygon.aobjs != null && polygon.aobjs.length > 0) {
				int left, top;
			    if (null != srect) {
			    	left = srect.left;
			    	top = srect.top;
			    }

				AREAOBJECT[] objects = polygon.aobjs;
				int length = polygon.aobjs.length;
				Paint paint;
				if (antialias)
					paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
				else
					paint = new Paint();
				
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(2.0F);			        // 线宽
	
				// Nothing is drawn, not even the background, unless the engine's 2D block
				// parameter is positive.
				if(MapEngine.MEK_GetParam(Const.GD_2D_BLOCK)>0)
				{
					int nLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
					int bgColor = 0xFF000000 | ThemeObject.getColor(nLevel, ThemeObject.ST_BKGND, 0);
					paint.setColor(bgColor);
					// The background covers the full map size reported by MapObject, not just the
					// given rectangle.
					GraphicCanvas.fillRect(canvas, 0, 0, 
							MapObject.getObject().getWidth(), MapObject.getObject().getHeight(), bgColor);
					// Draw fill object
			        for(int i=0; i<length; i++)
			        {
			     	   // The theme index is the background index plus the object's type, so type 3
			     	   // reads ST_BKGND+3; OR-ing with 0xFF000000 forces full opacity.
			     	   paint.setColor(0xFF000000 | ThemeObject.getColor(nLevel, ThemeObject.ST_BKGND+objects[i].cType, 0)); 	    
			     	   // 绘制填充区域
			     	   GraphicCanvas.fillPolygon(canvas, objects[i].pPntArray, srect.left, srect.top, paint);
			    	  
			     	   // 绘制边界
			           if(objects[i].cType>=25 && objects[i].cType<=40) {
			        	   // Types 25 to 40 get a gray outline, while types 1 to 24 and 41 to 126
			        	   // are outlined in their fill color; any other type, such as 0 or 127,
			        	   // is only filled.
			        	   paint.setColor(0xFF808080);
			        	   GraphicCanvas.drawPath(canvas, objects[i].pPntArray, objects[i].nCount, paint);    	 
						}
						else if((objects[i].cType>=1 && objects[i].cType<=24) || 
								(objects[i].cType>=41 && objects[i].cType<=126)){
			        	   GraphicCanvas.drawPath(canvas, objects[i].pPntArray, objects[i].nCount, paint);    	 
						}
			        }
				}
			}
		}
	}
}
