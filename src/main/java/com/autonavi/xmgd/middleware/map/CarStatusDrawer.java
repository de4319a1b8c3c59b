/*
 * Draws the car as a filled 22-pixel circle whose color shows its status. The heading angle is
 * written on it as white, centered, 20-pixel text. It plugs into CarObject through
 * ICarObjectDrawer.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class CarStatusDrawer implements CarObject.ICarObjectDrawer {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	public void draw(Canvas canvas, CarObject.CarDrawInfo info) {
		drawStatusCar(canvas, info.x, info.y, info.isDay, info.angle, info.status, info.rect);
	}

	private void drawStatusCar(Canvas canvas, int nCarScrX, int nCarScrY, boolean bDay, int angle, int nStatus, Rect rect) {

		int radius = 22;
		// Status 2 is yellow, 0 is red and 1 is blue. Any other status stays black.
		int color = 0xFF000000;
		if (nStatus == 2) {
			color = 0xFFEEEE00;
		} else if (nStatus == 0) {
			color = 0xFFCC0000;
		} else if (nStatus == 1) {
			color = 0xFF0000FF;
		}

		paint.setColor(color);

		canvas.drawCircle(rect.left + nCarScrX, rect.top + nCarScrY, radius, paint);

		paint.setTextSize(20);
		paint.setColor((0xff << 24) | (0xff << 16) | (0xff << 8) | (0xff));
		paint.setTextAlign(Paint.Align.CENTER);

		// Coordinates are relative to the rect's origin. The +8 moves the baseline down so the
		// 20-pixel digits sit about at the circle's center.
		canvas.drawText("" + angle, rect.left + nCarScrX, rect.top + nCarScrY + 8, paint);
	}
}
