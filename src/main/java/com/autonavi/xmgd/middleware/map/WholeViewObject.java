/*
 * Renders a route overview into an off-screen bitmap and draws the car over it, as one shared
 * instance obtained through getObject. Route, navigation, day/night and setting events switch the
 * available flag and clear the dataRead and drawn caches. They then fire WholeViewNotifier:
 * trigger(0) when the view becomes unavailable, trigger(2) to ask for a redraw. draw() reads the
 * full view from MapEngine once per cache cycle and paints it into the bitmap. It then re-reads a
 * simple-mode view whose car position drawCarOnView and drawCarInPreview paint on top. setSize
 * must run first, because it creates the bitmap and canvas and tells the engine the inner drawing
 * size.
 */
package com.autonavi.xmgd.middleware.map;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.notifier.NavigateNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.WholeViewNotifier;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperAREAOBJECT;
import com.meltadex.mek.wrapperLINEOBJECT;
import com.meltadex.mek.wrapperMAPVIEWOBJECT;
import com.meltadex.mek.wrapperPOINTOBJECT;

import java.util.List;

public final class WholeViewObject extends RectObject implements Notifier.IEventListener
{
	/**
	 * destroy() sets this back to null, so the next getObject() builds a new object with a new car
	 * object.
	 */
	private static WholeViewObject instance = null;

	/**
	 * Filled by readData(); only the first mapviewobj entry is ever drawn.
	 */
	private wrapperMAPVIEWOBJECT wholeViewData = new wrapperMAPVIEWOBJECT();
	/**
	 * These wrappers are reused on every draw to hand the area, line and point arrays of
	 * wholeViewData to the drawers without new allocations.
	 */
	private wrapperAREAOBJECT areaData = new wrapperAREAOBJECT();
	private wrapperLINEOBJECT lineData = new wrapperLINEOBJECT();
	private wrapperPOINTOBJECT pointData = new wrapperPOINTOBJECT();
	private AreaObjectDrawer areaDrawer = new AreaObjectDrawer();
	private LineObjectDrawer lineDrawer = new LineObjectDrawer();
	private PointObjectRenderer pointDrawer = new PointObjectRenderer();
	private PathObjectDrawer pathDrawer = new PathObjectDrawer();
	private WholeViewCarObject carObject;
	private final CarObject.CarDrawInfo carDrawInfo = new CarObject.CarDrawInfo();

	/**
	 * Read with the engine's whole-view mode forced to 1. It is used only for the car position, so
	 * the car can move while the cached bitmap is reused.
	 */
	private wrapperMAPVIEWOBJECT simpleWholeViewData = new wrapperMAPVIEWOBJECT();

	private Bitmap wholeViewBitmap;
	private Canvas wholeViewCanvas;
	/**
	 * Set and cleared only by onEventOccured. While false, both read methods return false, so
	 * draw() returns the bitmap unchanged and drawPreview paints only the background.
	 */
	private boolean available;
	private boolean simpleMode;
	/**
	 * Cache flags: dataRead means wholeViewData is current, and drawn means the bitmap already
	 * shows it. Mode, orientation, theme, font, custom-map and navigation changes clear both.
	 */
	private boolean dataRead;
	private boolean drawn;
	/**
	 * When false, setSize still updates the engine size but keeps the existing bitmap and canvas,
	 * so this must be set before setSize is called.
	 */
	private boolean needCreatePaper = true;
	public static synchronized WholeViewObject getObject()
	{
		if (instance == null) {
			instance = new WholeViewObject();
		}
		return instance;
	}

	private WholeViewObject()
	{
		carObject = new WholeViewCarObject().registerListeners();
	}

	/**
	 * Without these registrations available never becomes true, and draw() returns the bitmap
	 * without painting into it.
	 */
	public WholeViewObject create(Context context)
	{
		DayNightNotifier.getNotifier().addListener(this);
		RouteNotifier.getNotifier().addListener(this);
		NavigateNotifier.getNotifier().addListener(this);
		SettingChangedNotifier.getNotifier().addListener(this);

		return this;
	}

	public void destroy()
	{
		DayNightNotifier.getNotifier().removeListener(this);
		RouteNotifier.getNotifier().removeListener(this);
		NavigateNotifier.getNotifier().removeListener(this);
		SettingChangedNotifier.getNotifier().removeListener(this);
		carObject.destroy();

		instance = null;
	}

	public CarObject getCarObject()
	{
		return carObject;
	}

	/**
	 * The engine parameter is written on every call, but the caches are cleared only when the mode
	 * actually changes. A redraw happens only if redraw is true.
	 */
	public void setSimpleMode(boolean simple, boolean redraw)
	{
		if (simple) {
			MapEngine.MEK_SetParam(Const.GD_WHOLE_VIEW_MODE, 1);
		} else {
			MapEngine.MEK_SetParam(Const.GD_WHOLE_VIEW_MODE, 0);
		}

		if (simpleMode != simple) {
			simpleMode = simple;
			dataRead = false;
			drawn = false;
			if (redraw) {
				draw();
			}
		}
	}

	public boolean canShow()
	{
		return available;
	}

	/**
	 * Uses the cached full view and the padded rectangle, so the coordinates match what draw()
	 * painted; returns null when the view is unavailable or the read fails.
	 */
	public List getPathNodeCoordinate() {

		if (readData()) {
			return pathDrawer.getPathNodeCoordinate(wholeViewData.mapviewobj[0].Path,getPaddingRect());
		}
		return null;
	}
	/**
	 * Repeated calls without an invalidating event skip both the engine read and the painting and
	 * return the same bitmap.
	 */
	public Bitmap draw()
	{
		if (readData()) {
			if (!drawn && wholeViewCanvas != null) {
				drawn = true;
				long beginTime = SystemClock.currentThreadTimeMillis();
				draw(wholeViewCanvas);
				if (Tool.LOG) {
					Tool.LOG_I("middleware", "[WholeViewObject]draw whole view=" + (SystemClock.currentThreadTimeMillis() - beginTime) + " ms");
				}
			}

			// Runs even when the bitmap was cached, so the car position stays current. Its result
			// is ignored, and a failed read leaves the simple view null.
			readSimpleData();
		}

		return wholeViewBitmap;
	}

	public void drawCarOnView(Canvas canvas) {
		if (simpleWholeViewData.mapviewobj != null) {
			drawCar(canvas, simpleWholeViewData.mapviewobj[0].Car,getPaddingRect());
		}
	}

	/**
	 * Paints straight onto the caller's canvas on every call instead of using the cached bitmap,
	 * falling back to a plain background when no data can be read.
	 */
	public void drawPreview(Canvas canvas)
	{
		if (readData()) {
			draw(canvas);
		} else {
			drawBackground(canvas);
		}
	}

	public void drawCarInPreview(Canvas canvas) {

		readSimpleData();
		if (simpleWholeViewData.mapviewobj != null) {
			drawCar(canvas, simpleWholeViewData.mapviewobj[0].Car,getPaddingRect());
		}
	}
	/**
	 * Returns true without calling the engine once dataRead is set. Otherwise it clears the old
	 * array and accepts only a return value of 1.
	 */
	private boolean readData()
	{
		boolean ok = true;

		if (available) {
			if (!dataRead) {
				//read map data
				long beginTime = SystemClock.currentThreadTimeMillis();
				wholeViewData.mapviewobj = null;
				int ret = MapEngine.MEK_GetWholeView(wholeViewData, 1, 1);
				dataRead = (ret == 1);
				if (Tool.LOG) {
					Tool.LOG_I("middleware", "[WholeViewObject]read whole view=" + (SystemClock.currentThreadTimeMillis() - beginTime) + " ms");
				}
				ok = (ret == 1);
			}
		} else {
			ok = false;
		}

		return ok;
	}

	/**
	 * Saves the engine's current whole-view mode, forces it to 1 for this read, then restores it,
	 * so the full-view mode chosen by setSimpleMode is left as it was.
	 */
	private boolean readSimpleData()
	{
		boolean ok = true;

		if (available) {
			int simple = MapEngine.MEK_GetParam(Const.GD_WHOLE_VIEW_MODE);
			if (simple != 1) {
				MapEngine.MEK_SetParam(Const.GD_WHOLE_VIEW_MODE, 1);
			}

			//read map data
			long beginTime = SystemClock.currentThreadTimeMillis();
			simpleWholeViewData.mapviewobj = null;
			int ret = MapEngine.MEK_GetWholeView(simpleWholeViewData, 1, 1);
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[WholeViewObject]read simple whole view=" + (SystemClock.currentThreadTimeMillis() - beginTime) + " ms");
			}

			MapEngine.MEK_SetParam(Const.GD_WHOLE_VIEW_MODE, simple);

			ok = (ret == 1);
		} else {
			ok = false;
		}

		return ok;
	}

	private void drawBackground(Canvas canvas)
	{
		Paint paint = new Paint();
		// OR-ing 0xff000000 forces full alpha on the theme's water color, so the bitmap background
		// is opaque.
		paint.setColor(0xff000000 | ThemeObject.getColor(0, ThemeObject.AEA_WATER, 0));
		canvas.drawRect(getPaddingRect(), paint);
	}

	private void draw(Canvas canvas)
	{
		if (available && wholeViewData.mapviewobj != null && wholeViewData.mapviewobj.length > 0) {
			// The engine's scale level and map mode are switched to the values stored with the
			// whole view for the drawers, then restored at the end so the main map keeps its own
			// settings.
			int oldScale = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
			int oldMapMode = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
			MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, wholeViewData.mapviewobj[0].lScaleLevel);
			MapEngine.MEK_SetParam(Const.GD_MAP_MODE, wholeViewData.mapviewobj[0].nMapMode);

			Rect rect = getPaddingRect();
			// Layers are painted background, areas, lines, points, then path, so each later layer
			// covers the earlier ones.
			drawBackground(canvas);

			if (wholeViewData.mapviewobj[0].lAreaNum > 0) {
				areaData.aobjs = wholeViewData.mapviewobj[0].pArea;
				areaDrawer.drawAreas(canvas, areaData, rect, 88888);
			}
			if (wholeViewData.mapviewobj[0].lLineNum > 0) {
				lineData.lobj = wholeViewData.mapviewobj[0].pLine;
				lineDrawer.drawLines(canvas, lineData, rect, 88888);
			}
			if (wholeViewData.mapviewobj[0].lPointNum > 0) {
				pointData.ptobj = wholeViewData.mapviewobj[0].pPoint;
				pointDrawer.drawPointObjects(canvas, pointData, rect, 88888);
			}
			if (wholeViewData.mapviewobj[0].Path != null) {
				pathDrawer.setPassedRouteWithUnpassedColor(true);
				pathDrawer.setShowSoundPoint(false);
				pathDrawer.drawPath(canvas, wholeViewData.mapviewobj[0].Path, rect);
			}

			MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, oldScale);
			MapEngine.MEK_SetParam(Const.GD_MAP_MODE, oldMapMode);
		}
	}

	/**
	 * Screen position and angle come from the engine's car info, while status and day/night come
	 * from carObject. View mode 0 is passed each time.
	 */
	private void drawCar(Canvas canvas, CARINFO car,Rect rect)
	{
		carDrawInfo.x = car.nScrX;
		carDrawInfo.y = car.nScrY;
		carDrawInfo.angle = car.lAngle;
		carDrawInfo.status = carObject.getStatus();
		carDrawInfo.isDay = carObject.isDay();

		carDrawInfo.viewmode = 0;
		carDrawInfo.rect = rect;
		carObject.draw(canvas, carDrawInfo);
	}

	/**
	 * Index 0 picks the portrait entry and 1 the other orientation. Each entry supplies width,
	 * height, paddingX and paddingY in setSize's order.
	 */
	public void onConfigurationChanged(Configuration oldConfig, Configuration newConfig)
	{
		if (newConfig.orientation != oldConfig.orientation) {
			int index = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ? 0 : 1;
			setSize(Resource.getResource().mWholeViewSize[index][0], Resource.getResource().mWholeViewSize[index][1], Resource.getResource().mWholeViewSize[index][2], Resource.getResource().mWholeViewSize[index][3]);
		}
		
		// The caches are cleared even when the orientation is unchanged, so the next draw() reads
		// and paints again.
		dataRead = false;
		drawn = false;
	}

	@Override
	public boolean setSize(int width, int height)
	{
		return setSize(width, height, mPaddingX, mPaddingY);
	}

	@Override
	public boolean setSize(int width, int height, int paddingX, int paddingY)
	{
		boolean ok = true;
		if (super.setSize(width, height, paddingX, paddingY)) {
			// The inner size is packed as height in the upper 16 bits and width in the lower 16;
			// for example 300x200 with padding 10,5 gives (190 << 16) | 280 = 12452120.
			int value = (mHeight - mPaddingY - mPaddingY) << 16 & 0xFFFF0000 | (mWidth - mPaddingX - mPaddingX) & 0x0000FFFF;
			MapEngine.MEK_SetParam(Const.GD_WHOLEVIEW_SIZE, value);
			if (needCreatePaper) {
				// The canvas reference is dropped before the old bitmap is recycled, so nothing
				// keeps drawing into a recycled bitmap.
				if (wholeViewBitmap != null) {
					wholeViewCanvas = null;
					wholeViewBitmap.recycle();
				}
				wholeViewBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
				wholeViewCanvas = new Canvas(wholeViewBitmap);
			}
		} else {
			ok = false;
		}

		return ok;
	}
	public void setNeedCreatePaper(boolean value){
		needCreatePaper = value;
	}
	/**
	 * Padding changes the inner size, so the engine's packed size is sent again, with the same
	 * layout as in setSize.
	 */
	@Override
	public void setPadding(int paddingX, int paddingY)
	{
		super.setPadding(paddingX, paddingY);

		int value = (mHeight - mPaddingY - mPaddingY) << 16 & 0xFFFF0000 | (mWidth - mPaddingX - mPaddingX) & 0x0000FFFF;
		MapEngine.MEK_SetParam(Const.GD_WHOLEVIEW_SIZE, value);
	}

	@Override
	public boolean setPosition(int x, int y)
	{
		return super.setPosition(x, y);
	}

	@Override
	public void onEventOccured(Notifier notifier, Object param)
	{
		if (notifier instanceof RouteNotifier) {
			if (param instanceof NotifierParam) {
				NotifierParam notifierParam = (NotifierParam)param;
				// Route type 0 also drops the simple view, so drawCarOnView stops drawing the car.
				// Type 2 only marks the view available and leaves the caches alone.
				if (notifierParam.mType == 0) {
					available = false;
					dataRead = false;
					drawn = false;
					simpleWholeViewData.mapviewobj = null;
					WholeViewNotifier.getNotifier().trigger(0);
				} else if (notifierParam.mType == 2) {
					available = true;
				}
			}
		} else if (notifier instanceof DayNightNotifier) {
			if (available) {
				dataRead = false;
				drawn = false;
				WholeViewNotifier.getNotifier().trigger(2);
			}
		} else if (notifier instanceof SettingChangedNotifier) {
			if (available && param instanceof int[]) {
				int[] settingParam = (int[])param;
				if (settingParam[0] == Setting.SETTING_FONTSIZE || settingParam[0] == Setting.SETTING_CUSTOMMAP) {
					dataRead = false;
					drawn = false;
					WholeViewNotifier.getNotifier().trigger(2);	
				}
			}
		} else if (notifier instanceof NavigateNotifier) {
			if (param instanceof NotifierParam) {
				NotifierParam notifierParam = (NotifierParam)param;
				// Navigation type 5 with an object makes the view available and asks for a redraw;
				// with a null object it hides the view. Type 2 only asks for a redraw.
				if (notifierParam.mType == 5) {
					if (notifierParam.mObject != null) {
						available = true;
						dataRead = false;
						drawn = false;
						WholeViewNotifier.getNotifier().trigger(2);
					} else {
						available = false;
						dataRead = false;
						drawn = false;
						WholeViewNotifier.getNotifier().trigger(0);
					}
				} else if (notifierParam.mType == 2) {
					WholeViewNotifier.getNotifier().trigger(2);
				}
			}
		}
	}

	private final class WholeViewCarObject extends CarObject
	{
		@Override
		public WholeViewCarObject registerListeners()
		{
			DayNightNotifier.getNotifier().addListener(this);
			NavigateNotifier.getNotifier().addListener(this);
			LocationNotifier.getNotifier().addListener(this);

			return this;
		}

		@Override
		public void destroy()
		{
			DayNightNotifier.getNotifier().removeListener(this);
			NavigateNotifier.getNotifier().removeListener(this);
			LocationNotifier.getNotifier().removeListener(this);
			super.destroy();
		}
	}
}
