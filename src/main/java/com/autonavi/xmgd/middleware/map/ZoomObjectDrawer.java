/*
 * Renders the engine's zoomed view object into a rect in one of two modes. When lFlag is 0, it
 * paints a themed background and draws vector content on it. That content is stacked road strokes,
 * the route through a PathObjectDrawer with turn arrows off, point labels, a guidance arrow and
 * the car. Any other lFlag draws two engine-supplied bitmaps, a picture and an arrow overlay. Each
 * bitmap is fetched only when its number changes, and its bitmap, size and source rect are kept in
 * fields between calls.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.Const;
import com.meltadex.mek.GUIDEARROW;
import com.meltadex.mek.MAPPOINT;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.ZOOMOBJECT;
import com.meltadex.mek.wrapperByteBuffer;
import com.meltadex.mek.wrapperIntegerBuffer;

public class ZoomObjectDrawer {

	/**
	 * Turns the engine's arrow angle in degrees into the radians that Math.cos and Math.sin take.
	 */
	private final double DEG_TO_RAD = 0.017444444444444446;

	private CarObject carObject;
	
	private PathObjectDrawer pathDrawer = new PathObjectDrawer();

	/**
	 * Starting at -1 makes the first call fetch the picture, unless the engine's picture number is
	 * -1.
	 */
	private int lastPicNo = -1;

	private Bitmap bmp;

	private wrapperByteBuffer picBuffer = new wrapperByteBuffer();

	private int lastArrowNo = -1;

    private Bitmap arrowBmp;

    private wrapperIntegerBuffer arrowBuffer = new wrapperIntegerBuffer();

	/**
	 * Width and height of the decoded picture. Both stay 0 until a fetch succeeds, which blocks
	 * drawing.
	 */
	private int[] picSize = new int[2];

	private int[] arrowSize = new int[2];

	/**
	 * Reused each frame; its rect field points at the caller's rect rather than a copy.
	 */
	private CarObject.CarDrawInfo carDrawInfo = new CarObject.CarDrawInfo();

	private Rect picRect = new Rect();
	
	private Rect arrowRect = new Rect();

	public ZoomObjectDrawer(CarObject carObject) {
		pathDrawer.setAntialias(true);
		
		pathDrawer.setShowTurnArrow(false);	// 小缩图不显示转向箭头
		
		this.carObject = carObject;
	}

	public void drawZoomObject(Canvas canvas, ZOOMOBJECT zoomObject, Rect rect, Rect area) {
		// lFlag 0 means vector drawing; any other value means bitmap drawing.
		if (zoomObject.lFlag == 0) {
			int color = ThemeObject.getColor(MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL), ThemeObject.CSS_BKGND, 0);
			GraphicCanvas.fillRect(canvas, rect.left, rect.top, rect.width(), rect.height(), 0xFF000000 | color);

			drawRoads(canvas, zoomObject, rect);
		} else {
			drawPictures(canvas, zoomObject, rect, area);
		}

		// The overlay step runs in both modes, after the main content.
		drawOverlay(canvas, zoomObject, rect);
	}

	private void drawOverlay(Canvas canvas, ZOOMOBJECT zoomObject, Rect rect) {
	}

	/**
	 * Load pictures and draw them.
	 * 
	 */
	private void drawPictures(Canvas canvas, ZOOMOBJECT zoomObject, Rect rect, Rect area) {
		Paint paint = new Paint();
		
		// lastPicNo is updated before the result is checked. A fetch that returns anything but 1
		// is therefore not retried for the same number, and the previously decoded bitmap stays in
		// use.
		if (lastPicNo != zoomObject.lPicNo) {
			lastPicNo = zoomObject.lPicNo;

            int ret = MapEngine.MEK_GetBMPBuf(0, zoomObject.lPicNo, zoomObject.lChinaRoadID, picBuffer);
            if(ret == 1) {
                bmp = Tool.loadBMP(picBuffer.buffer);
                picSize[0] = bmp.getWidth();
                picSize[1] = bmp.getHeight();

                picRect.set(rect);

                // If the bitmap matches the area's size, the source rect copies rect. Otherwise
                // the whole bitmap is the source and is scaled into rect: a 400x300 picture in a
                // 480x320 area uses source 0,0,400,300.
                if (picSize[0] != area.width() || picSize[1] != area.height()) {
                    picRect.left = 0;
                    picRect.top = 0;
                    picRect.right = picSize[0];
                    picRect.bottom = picSize[1];
                }
            }

			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[ZoomObjectDrawer]mZoomPicID="
						+ lastPicNo
						+ ",w=" + picSize[0] + ",h=" + picSize[1] + ",ret=" + ret);
			}
		}
		
		// Nothing is drawn until a fetch has produced a bitmap with nonzero width and height.
		if (bmp != null && picSize[0] > 0 && picSize[1] > 0) {
			GraphicCanvas.drawImage(canvas, bmp, picRect, rect, null);
		}


        if (lastArrowNo != zoomObject.lArrNo) {
            lastArrowNo = zoomObject.lArrNo;

            // Unlike the picture, the arrow comes as ARGB int pixels. The engine writes its width
            // and height into arrowSize.
            int ret = MapEngine.MEK_GetBMPBuf2(0, zoomObject.lArrNo, zoomObject.lChinaRoadID, arrowBuffer, arrowSize, 0);
            
            if(ret == 1) {
                // createBitmap needs at least width times height ints in the buffer. For example,
                // 120x80 needs 9600.
                arrowBmp = Bitmap.createBitmap(arrowBuffer.buffer, arrowSize[0], arrowSize[1], Bitmap.Config.ARGB_8888);

                arrowRect.set(rect);

                // Uses the same source-rect rule as the picture.
                if (arrowSize[0] != area.width() || arrowSize[1] != area.height()) {
                    arrowRect.left = 0;
                    arrowRect.top = 0;
                    arrowRect.right = arrowSize[0];
                    arrowRect.bottom = arrowSize[1];
                }
            }

            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[ZoomObjectDrawer]mZoomArrowPicID="
                        + lastArrowNo
                        + ",w=" + arrowSize[0] + ",h=" + arrowSize[1] + ",ret=" + ret);

            }

        }
        // Drawn after the picture, so the arrow sits on top of it.
        if (arrowBuffer.buffer != null && arrowSize[0] > 0 && arrowSize[1] > 0) {
        	GraphicCanvas.drawImage(canvas, arrowBmp, arrowRect, rect, null);
        }
	}

	/**
	 * draw road.
	 * 
	 * @param canvas
	 * @param zoomObject
	 * @param rect
	 */
	private void drawRoads(Canvas canvas, ZOOMOBJECT zoomObject, Rect rect) {
		// Index 1 is the road theme color at index 1, index 0 the road color at index 0, and index
		// 2 the lane color at index 0. All three are forced opaque.
		int[] color = new int[3];
		int nScale = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);

		color[0] = 0xFF000000 | ThemeObject.getColor(nScale, ThemeObject.CSS_ROAD, 0);
		color[1] = 0xFF000000 | ThemeObject.getColor(nScale, ThemeObject.CSS_ROAD, 1);

		color[2] = 0xFF000000 | ThemeObject.getColor(nScale, ThemeObject.CSS_LANE, 0);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setStrokeWidth(10);
		paint.setColor(color[1]);
		// Every line is drawn at 10 pixels, then all at 8, then all at 2, with width and color
		// passed directly. Each road ends with a 1-pixel rim on each side and a 2-pixel center
		// stripe. Because every rim is drawn before any fill, crossing roads merge cleanly.
		for (int i = 0; i < zoomObject.lLineNum; i++) {
			GraphicCanvas.drawSmoothPath(canvas, zoomObject.pLine[i].pPntArray, 10, color[1], rect.left, rect.top, true);
		}

		paint.setStrokeWidth(8);
		paint.setColor(color[0]);
		for (int i = 0; i < zoomObject.lLineNum; i++) {
			GraphicCanvas.drawSmoothPath(canvas, zoomObject.pLine[i].pPntArray, 8, color[0], rect.left, rect.top, true);
		}

		paint.setStrokeWidth(2);
		paint.setColor(color[2]);
		for (int i = 0; i < zoomObject.lLineNum; i++) {
			GraphicCanvas.drawSmoothPath(canvas, zoomObject.pLine[i].pPntArray, 2, color[2], rect.left, rect.top, true);
		}

		// The engine's packed font value is decoded, and only the low 16 bits become the label
		// text size. For example, a decoded 0x00140018 gives size 0x18 = 24.
		int fontSize = MapEngine.MEK_GetParam(Const.GD_FONT_SIZE);
		int fs = App.decomposeMEKFontSize(fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(fs & 0xFFFF);
		
		// The route goes over the roads and under the labels, the arrow and the car.
		pathDrawer.drawPath(canvas, zoomObject.Path, rect);

		for (int i = 0; i < zoomObject.lPointNum; i++) {
			String str;
			str = Tool.getString(zoomObject.pPoint[i].szName);

			// Label positions are relative to the rect's origin, and the labels are drawn in
			// opaque yellow.
			GraphicCanvas.drawMapText(canvas, str, rect.left + zoomObject.pPoint[i].ptName.x, rect.top + zoomObject.pPoint[i].ptName.y, 0xFFFFFF00, 0, paint);
		}

		/*
		 * draw arrow.
		 */
		drawArrow(canvas, nScale, zoomObject.Path.Arrow, rect);
		/*
		 * draw a car.
		 */
		if (zoomObject.Car.nScrX > 0 && zoomObject.Car.nScrY > 0 && carObject != null) {
			carDrawInfo.x = zoomObject.Car.nScrX;
			carDrawInfo.y = zoomObject.Car.nScrY;
			carDrawInfo.angle = zoomObject.Car.lAngle;
			carDrawInfo.status = carObject.getStatus();
			carDrawInfo.isDay = carObject.isDay();
			// Always view mode 0 for the zoomed view.
			carDrawInfo.viewmode = 0;
			carDrawInfo.rect = rect;
			carObject.draw(canvas, carDrawInfo);
		}

	}

	/**
	 * Draws the arrow's tail segments as an 18-pixel outline and then a 14-pixel fill, which
	 * leaves a 2-pixel rim on each side. A seven-point head is then built around ptArrow, filled,
	 * and outlined.
	 */
	private void drawArrow(Canvas canvas, int scale, GUIDEARROW arrow, Rect rect) {

		if (arrow == null || arrow.pArrowTail == null) {
			return;
		}

		int color = 0xFF000000 | ThemeObject.getColor(scale, ThemeObject.CSS_ARROW, 1);

		/*
		 * draw arrow outline.
		 */
		for (int i = 0; i < arrow.pArrowTail.length; ++i) {
			GraphicCanvas.drawSmoothPath(canvas, arrow.pArrowTail[i].pPntArray, 18, color, rect.left, rect.top, true);
		}

		int fillColor = ThemeObject.getColor(scale, ThemeObject.CSS_ARROW, 0);
		fillColor |= 0xFF000000;

		/*
		 * fill arrow.
		 */

		for (int i = 0; i < arrow.pArrowTail.length; ++i) {
			GraphicCanvas.drawSmoothPath(canvas, arrow.pArrowTail[i].pPntArray, 14, fillColor, rect.left, rect.top, true);
		}

		MAPPOINT tempPnt = new MAPPOINT();
		int degree = arrow.Arrow.lAngle;
		MAPPOINT[] pnts = new MAPPOINT[7];
		for (int i = 0; i < 7; i++) {
			pnts[i] = new MAPPOINT();
		}
		tempPnt.x = arrow.Arrow.ptArrow.x;
		tempPnt.y = arrow.Arrow.ptArrow.y;
		// The tip lies 30 pixels along lAngle. pnts[6] repeats the tip so the outline closes.
		pnts[0].x = pnts[6].x = (int) (tempPnt.x + 30 * Math.cos(degree * DEG_TO_RAD));
		pnts[0].y = pnts[6].y = (int) (tempPnt.y + 30 * Math.sin(degree * DEG_TO_RAD));

		// Points 1 and 2 lie 20 and 10 pixels to the +90° side, point 3 is ptArrow, and points 4
		// and 5 mirror 1 and 2 at +270°. With angle 0 and ptArrow at (100,100), the points are
		// (130,100), (100,120), (100,110), (100,100), (100,90), (100,80) and (130,100).
		int nTemp = arrow.Arrow.lAngle + 90 + 0;
		pnts[1].x = (int) (tempPnt.x + 20 * Math.cos(nTemp * DEG_TO_RAD));
		pnts[1].y = (int) (tempPnt.y + 20 * Math.sin(nTemp * DEG_TO_RAD));

		pnts[2].x = (int) (tempPnt.x + 10 * Math.cos(nTemp * DEG_TO_RAD));
		pnts[2].y = (int) (tempPnt.y + 10 * Math.sin(nTemp * DEG_TO_RAD));

		pnts[3].x = tempPnt.x;
		pnts[3].y = tempPnt.y;

		nTemp = arrow.Arrow.lAngle + 270 - 0;
		pnts[4].x = (int) (tempPnt.x + 10 * Math.cos(nTemp * DEG_TO_RAD));
		pnts[4].y = (int) (tempPnt.y + 10 * Math.sin(nTemp * DEG_TO_RAD));

		pnts[5].x = (int) (tempPnt.x + 20 * Math.cos(nTemp * DEG_TO_RAD));
		pnts[5].y = (int) (tempPnt.y + 20 * Math.sin(nTemp * DEG_TO_RAD));

		// The head is filled in the same color as the tail's fill, so the two blend.
		GraphicCanvas.fillPolygon(canvas, pnts, fillColor, rect.left, rect.top, true);

		// The loop runs i from 0 to 5 but skips 2 and 3, which are the points on the base through
		// ptArrow. As a result, the edge where the head meets the tail gets no outline.
		for (int i = 0; i < pnts.length - 1; i++) {
			if (i == 2 || i == 3) {
				continue;
			}
			GraphicCanvas.drawSmoothPath(canvas, pnts, i, 2, 2, color, 255, rect.left, rect.top, true);
		}
	}
}
