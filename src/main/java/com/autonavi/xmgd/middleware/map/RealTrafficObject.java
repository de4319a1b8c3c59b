/*
 * Feeds traffic events into the map engine and, when enabled, reads the engine's traffic segments
 * and draws each one as a smoothed polyline over the map. readData must run before draw whenever
 * fresh data is wanted.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.meltadex.mek.Const;
import com.meltadex.mek.EventContentEx;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.TRAFFICINFO;
import com.meltadex.mek.wrapperTRAFFICINFO;

/**
 * 负责实时路况数据读取使用显示
 *
 */
public class RealTrafficObject {

	private wrapperTRAFFICINFO mTrafficInfo = new wrapperTRAFFICINFO();

	private int mOpen;

	public boolean feed(EventContentEx[] objs) {
		// Null or empty input is rejected without calling the engine; success means the engine
		// returned 1.
		if (objs != null && objs.length > 0) {
			if (1 == MapEngine.MEK_SetTrafficEvent(objs, objs.length)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 设置实时路况数据是否导入
	 *
	 */
	public void setOpen(int open) {
		mOpen = open;
	}

	/**
	 * 实时路况数据使用之前必须先读
	 *
	 */
	boolean readData() {
		if (mOpen == 1) {
			// Clearing first means that a null result from the engine leaves nothing for draw to
			// show. When mOpen is not 1, nothing is read.
			mTrafficInfo.traffic = null;
			return MapEngine.MEK_GetTrafficInfo(mTrafficInfo) > 0;
		}

		return false;
	}

	/**
	 * 绘制实时路况, 必须先调用readData()
	 *
	 * @see com.autonavi.xmgd.middleware.map.RealTrafficObject#readData()
	 *
	 */
	void draw(Canvas canvas, Rect rect) {
		if (mOpen == 1 && mTrafficInfo.traffic != null) {
			int count = mTrafficInfo.traffic.length;
			// Every segment uses the freeway line width for the current scale level.
			int width = ThemeObject.getWidth(MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL),
					ThemeObject.RD_FREEWAY, 0);
			TRAFFICINFO trafficInfo;
			// Walks the array from last to first, so earlier entries are drawn on top. Null
			// entries, entries without points and event codes other than 1 to 3 are skipped.
			while (count > 0) {
				trafficInfo = mTrafficInfo.traffic[count - 1];
				if (trafficInfo != null && trafficInfo.pPntArray != null) {
					switch (trafficInfo.cEventCode) {
						case 1:
							GraphicCanvas.drawSmoothPath(canvas, trafficInfo.pPntArray, 0,
									trafficInfo.pPntArray.length, width,
									0xff00dd00, 0xbc, rect.left, rect.top,
									true);
							break;
						case 2:
							GraphicCanvas.drawSmoothPath(canvas, trafficInfo.pPntArray, 0,
									trafficInfo.pPntArray.length, width,
									0xffffcf00, 0xbc, rect.left, rect.top,
									true);
							break;
						case 3:
							GraphicCanvas.drawSmoothPath(canvas, trafficInfo.pPntArray, 0,
									trafficInfo.pPntArray.length, width,
									0xffff0073, 0xbc, rect.left, rect.top,
									true);
							break;
					}
				}
				count--;
			}
		}
	}
}
