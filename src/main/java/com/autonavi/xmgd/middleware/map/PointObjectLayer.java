/*
 * Holds one wrapperPOINTOBJECT that MapEngine fills with point objects, and a PointObjectRenderer
 * that draws them. readData must run before draw: until a read has filled ptobj, the renderer
 * finds it null and draws nothing. The no-argument readData and draw both pass the same fixed
 * 88888, as the engine count and as the draw limit.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperPOINTOBJECT;

class PointObjectLayer
{
	private PointObjectRenderer renderer = new PointObjectRenderer();
	
	private wrapperPOINTOBJECT pointObject = new wrapperPOINTOBJECT();
	
	public PointObjectLayer()
	{
		renderer.setAntialias(true);
		renderer.setEnabled(true);
	}
	
	public boolean readData()
	{
		return readData(88888);
	}
	
	public boolean readData(int nPtnCount)
	{
		// 清空点对象数据. 开始读取点对象.
		pointObject.ptobj = null;
		SystemClock.currentThreadTimeMillis();
		// Succeeds only when the engine result is positive; zero or a negative result gives false.
		return MapEngine.MEK_GetPointObject(pointObject, nPtnCount) > 0 ? true : false;
	}
	
	void draw(Canvas canvas, Rect clipRect)
	{
		drawPoints(canvas, clipRect, 88888);
	}
	
	void drawPoints(Canvas canvas, Rect clipRect, int limit)
	{
		SystemClock.currentThreadTimeMillis();
		renderer.drawPointObjects(canvas, pointObject, clipRect, limit);
	}
}
