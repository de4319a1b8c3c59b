/*
 * Tracks the map scale level, mirrors every change into the engine's GD_SCALE_LEVEL parameter, and
 * keeps it between 0 and 12, or between 9 and 12 in view mode 2. On a switch into view mode 2 it
 * saves the level and raises it to 9 if lower; on a switch out it restores the saved level. create
 * must be called first to register the listeners and read the starting level.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.MapViewChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;

/**
 * 管理比例尺缩放的中间件对象
 *
 */
public class ScaleObject implements Notifier.IEventListener {
	
	private final int mMinLevel = 9;

	private int mSavedLevel;

	private int mViewMode;

	private int mLevel;

	private boolean mNight;

	/**
	 * 创建出一个对象
	 *
	 */
	public ScaleObject() {
	}

	public ScaleObject create(int viewMode) {
		MapViewChangedNotifier.getNotifier().addListener(this);
		DayNightNotifier.getNotifier().addListener(this);
		mLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
		mViewMode = viewMode;
		// In view mode 2 a level below 9 is raised to 9 and written back to the engine.
		if (mViewMode == 2) {
			mLevel = Math.max(mLevel, mMinLevel);
			MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, mLevel);
		}
		// -1 marks that no level has been saved yet.
		mSavedLevel = -1;
		return this;
	}

	public void destroy() {
		MapViewChangedNotifier.getNotifier().removeListener(this);
		DayNightNotifier.getNotifier().removeListener(this);
	}

	/**
	 * 逐渐放大
	 *
	 */
	public boolean zoomIn(MapObject mapObject) {
		if (canZoomIn(mapObject)) {
			// Pre-increment so that the engine receives the new level.
			MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, ++mLevel);
			return true;
		}
		return false;
	}

	/**
	 * 是否可以放大
	 *
	 */
	public boolean canZoomIn(MapObject mapObject) {
		return mLevel < 12;
	}

	/**
	 * 逐渐缩小
	 *
	 */
	public boolean zoomOut(MapObject mapObject) {
		if (canZoomOut(mapObject)) {
			MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, --mLevel);
			return true;
		}
		return false;
	}

	/**
	 * 是否可以缩小
	 *
	 */
	public boolean canZoomOut(MapObject mapObject) {
		return mViewMode == 2 ? mLevel > mMinLevel : mLevel > 0;
	}

	/**
	 * 绘制
	 *
	 */
	void draw(Canvas canvas, Rect rect) {
		// The level text is drawn only when logging is on, near the bottom of the rect.
		if (Tool.LOG) {
			int color = mNight ? 0xff0000ff : 0xffffffff;
			GraphicCanvas.drawText(canvas, "比例尺:" + mLevel, 8, rect.height() - 68, color, 22, 0, true);
		}
	}

	private int compareViewMode(int origin, int now) {
		// Returns 1 when entering view mode 2, -1 when leaving it, and 0 for any other change.
		return origin == 2 && now != 2 ? -1 : (origin != 2 && now == 2 ? 1 : 0);
	}

	@Override
	public void onEventOccured(Notifier notifier, Object data) {
		if (notifier instanceof MapViewChangedNotifier) {
			if (data instanceof MapObject) {
				int mode = ((MapObject) data).getViewMode();
				int compareResult = compareViewMode(mViewMode, mode);
				if (compareResult == 1) {
					// Example: level 5 in mode 0 becomes 9 on entering mode 2 and returns to 5 on
					// leaving.
					mSavedLevel = mLevel;
					if (mLevel < mMinLevel) {
						mLevel = mMinLevel;
						MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, mLevel);
					}
				}
				else if (compareResult == -1 && mSavedLevel > -1) {
					mLevel = mSavedLevel;
					MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, mLevel);
				}
				mViewMode = mode;
			}
		}
		else if (notifier instanceof DayNightNotifier) {
			if (data instanceof Integer) {
				mNight = ((Integer) data).intValue() == 0;
			}
		}
	}
}
