/*
 * Shows a sky band only while the map is in view mode 2, tracking the view mode and the day/night
 * state through notifiers. readData copies the day flag into a reused SkyDrawInfo. draw then hands
 * it, with the top quarter of the map rect, to the installed drawer, falling back to a default
 * drawer that fills the area and prints a label.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.MapViewChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;

/**
 * 天空背景显示
 *
 */
public class SkyObject implements Notifier.IEventListener {

	private final DefaultSkyDrawer mDefaultDrawer = new DefaultSkyDrawer();

	private ISkyObjectDrawer mDrawer = mDefaultDrawer;

	private SkyDrawInfo mDrawInfo = new SkyDrawInfo();

	private boolean mIsDay;

	private boolean mSkyVisible;

	public SkyObject create(int viewMode) {
		MapViewChangedNotifier.getNotifier().addListener(this);
		DayNightNotifier.getNotifier().addListener(this);
		mSkyVisible = viewMode == 2;
		return this;
	}

	public void destroy() {
		MapViewChangedNotifier.getNotifier().removeListener(this);
		DayNightNotifier.getNotifier().removeListener(this);
	}

	/**
	 * 设置绘制器
	 *
	 */
	public void installDrawer(ISkyObjectDrawer drawer) {
		// Null restores the default drawer.
		mDrawer = drawer == null ? mDefaultDrawer : drawer;
	}

	/**
	 * 数据读取
	 *
	 * @return always true
	 */
	public boolean readData() {
		if (mSkyVisible) {
			// Only the day flag varies; view mode and weather are fixed at 2 and 0.
			mDrawInfo.isDay = mIsDay;
			mDrawInfo.viewmode = 2;
			mDrawInfo.weather = 0;
		}
		return true;
	}

	/**
	 * 绘制
	 *
	 */
	void draw(Canvas canvas, Rect rect) {
		if (mSkyVisible) {
			mDrawInfo.rect = rect;
			// The rect is the caller's own object, so quartering its bottom also changes it for
			// the caller; a bottom of 480 becomes 120.
			mDrawInfo.rect.bottom >>= 2;
			mDrawer.draw(canvas, mDrawInfo);
		}
	}

	@Override
	public void onEventOccured(Notifier notifier, Object data) {
		if (notifier instanceof MapViewChangedNotifier) {
			if (data instanceof MapObject) {
				mSkyVisible = ((MapObject) data).getViewMode() == 2;
			}
		}
		else if (notifier instanceof DayNightNotifier) {
			if (data instanceof Integer) {
				// Day is set when the notifier posts 0.
				mIsDay = ((Integer) data).intValue() == 0; 
			}
		}
	}

	//背景绘制器的接口
	public static interface ISkyObjectDrawer {

		/**
		 * 绘制背景
		 *
		 */
		void draw(Canvas canvas, SkyDrawInfo drawArg);
	}

	//绘制需要参数
	public final class SkyDrawInfo {

		public int viewmode;

		public boolean isDay;

		public int weather;

		public Rect rect;
	}

	//默认背景绘制
	private final class DefaultSkyDrawer implements ISkyObjectDrawer {

		@Override
		public void draw(Canvas canvas, SkyDrawInfo drawInfo) {
			int fillColor = drawInfo.isDay ? 0xff8888ee : 0xff0000ee;
			int strColor = drawInfo.isDay ? 0xff008800 : 0xffffffff;
			String tip = mIsDay ? "白天的天空" : "夜晚的天空";
			GraphicCanvas.fillRect(canvas, drawInfo.rect.left, drawInfo.rect.top,
					drawInfo.rect.width(), drawInfo.rect.height(), fillColor);
			// The label is centred at the rect's midpoint in size 28.
			GraphicCanvas.drawText(canvas, tip, drawInfo.rect.left + (drawInfo.rect.width() >> 1), 
					drawInfo.rect.top + (drawInfo.rect.height() >> 1), strColor, 28, 1, true);
		}
	}
}
