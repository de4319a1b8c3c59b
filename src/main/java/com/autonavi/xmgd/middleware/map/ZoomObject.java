/*
 * Manages the enlarged map zoom view shown during navigation, as one shared instance. Navigation
 * events start and stop it, and on each type 2 update readData asks MapEngine for the zoom object.
 * The first successful read fires ZoomNotifier 1 and later reads fire 3, while hiding fires 0 and
 * resizing fires 2. Reads are skipped while the map center is moving, and the zoom is hidden in
 * the real 3D view. setSize creates the bitmap that draw() paints through ZoomObjectDrawer, which
 * receives the car object when it is built.
 */
package com.autonavi.xmgd.middleware.map;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.notifier.MapCenterChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.MapViewChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.NavigateNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.ZoomNotifier;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.ZOOMOBJECT;

/**
*	地图放大图
*		监听NavigateNotifier, MapViewChangedNotifier, MapCenterChangedNotifier广播器
*/
public final class ZoomObject extends RectObject implements Notifier.IEventListener
{
	private static ZoomObject instance = null;
	
	private ZOOMOBJECT zoomData = new ZOOMOBJECT();
	private ZoomCarObject carObject;
	private ZoomObjectDrawer zoomDrawer;

	private Bitmap zoomBitmap;
	private Canvas zoomCanvas;
	private int shownCount;
	/**
	 * A successful read sets shown. Only started, centerMoving and is3dView together decide
	 * whether draw paints anything.
	 */
	private boolean started, shown, is3dView, centerMoving;
	
	public static synchronized ZoomObject getObject()
	{
		if (instance == null)
		{
			instance = new ZoomObject();
		}
		return instance;
	}
	
	private ZoomObject()
	{		
		// The car object must exist before the drawer, because the drawer receives it in its
		// constructor.
		carObject = new ZoomCarObject().registerListeners();
		zoomDrawer = new ZoomObjectDrawer(carObject);
	}
	

	public ZoomObject create(Context context)
	{
		NavigateNotifier.getNotifier().addListener(this);
		MapViewChangedNotifier.getNotifier().addListener(this);
		MapCenterChangedNotifier.getNotifier().addListener(this);

		// create resets the visibility counters so a recreated instance starts hidden and the next
		// successful read again fires ZoomNotifier 1.
		shownCount = 0;
		shown = false;

		return this;
	}

	public void destroy()
	{
		NavigateNotifier.getNotifier().removeListener(this);
		MapViewChangedNotifier.getNotifier().removeListener(this);
		MapCenterChangedNotifier.getNotifier().removeListener(this);
		carObject.destroy();
		
		instance = null;
	}
	
	public CarObject getCarObject()
	{
		return carObject;
	}

	public void onClick()
	{
		// Tells the engine to stop producing the zoom and hides it at once, firing ZoomNotifier 0
		// even when nothing was shown.
		MapEngine.MEK_SetParam(Const.GD_ZOOM_VISIBLE, 0);
		shown = false;
		shownCount = 0;
		ZoomNotifier.getNotifier().trigger(0);
	}

	public boolean isShown()
	{
		return shown;
	}
	
	public int getZoomType()
	{
		// Returns the engine's flag from the last successful read, or -1 while hidden.
		return (shown) ? zoomData.lFlag : -1;
	}
	
	private boolean readData()
	{
		boolean ok = false;
		
		// While not started or while the center moves, nothing is read and shown keeps its last
		// value; the result is false, so no type 3 update fires.
		if (started && !centerMoving) {
			MapObject mapObject = MapObject.getObject();
			is3dView = (2 == mapObject.getViewMode() && mapObject.existReal3dData());
			if (!is3dView) {
				shown = (0 != MapEngine.MEK_GetZoomObject(zoomData));
				if (shown) {
					ok = true;
					shownCount++;
					// Only the first read after a hide fires ZoomNotifier 1; later successful
					// reads increase shownCount without this trigger.
					if (shownCount == 1){
						ZoomNotifier.getNotifier().trigger(1);
					}
				} else {
					resetZoom();
				}
			} else {
				resetZoom();
			}
		}
		
		return ok;
	}
		
	public Bitmap draw()
	{
		// Paints into the bitmap created by setSize, so draw() has no bitmap to return before
		// setSize succeeds.
		draw(zoomCanvas);
		
		return zoomBitmap;
	}
	
	public void draw(Canvas canvas)
	{
		if (started && !centerMoving && !is3dView && shown) {
			zoomDrawer.drawZoomObject(canvas, zoomData, getPaddingRect(), getRect());
		}
	}

	public void onConfigurationChanged(Configuration oldConfig, Configuration newConfig)
	{
		if (newConfig.orientation != oldConfig.orientation) {
			int index = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ? 0 : 1;
			setSize(Resource.getResource().mZoomCrossSize[index][0], Resource.getResource().mZoomCrossSize[index][1], Resource.getResource().mZoomCrossSize[index][2], Resource.getResource().mZoomCrossSize[index][3]);
		}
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
			// Packs the inner height into the upper 16 bits and the inner width into the lower 16
			// for the engine; for example 240x180 with padding 0 gives (180 << 16) | 240.
			int value = (mHeight - mPaddingY - mPaddingY) << 16 & 0xFFFF0000 | (mWidth - mPaddingX - mPaddingX) & 0x0000FFFF;
			MapEngine.MEK_SetParam(Const.GD_ZOOMWIN_SIZE, value);
			
			createZoomGraphics();
			
			ZoomNotifier.getNotifier().trigger(2);
			if(Tool.LOG){
				Tool.LOG_D("middleware", "[ZoomObject]ZoomObject.setSize("+mWidth+","+mHeight+")");
			}

		} else {
			ok = false;
		}
		
		return ok;
	}
	
	@Override
	public void setPadding(int paddingX, int paddingY)
	{
		super.setPadding(paddingX, paddingY);
		
		int value = (mHeight - mPaddingY - mPaddingY) << 16 & 0xFFFF0000 | (mWidth - mPaddingX - mPaddingX) & 0x0000FFFF;
		MapEngine.MEK_SetParam(Const.GD_ZOOMWIN_SIZE, value);
	}
	
	@Override
	public boolean setPosition(int x, int y)
	{		
		return super.setPosition(x, y);
	}
	
	/**
	 * 创建图形
	 */
	private void createZoomGraphics()
	{
		// The old canvas is dropped before recycling. An OutOfMemoryError is caught and only
		// logged, so setSize still returns true and fires ZoomNotifier 2.
		try {
			if (zoomBitmap != null) {
				zoomCanvas = null;
				zoomBitmap.recycle();
			}
			zoomBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
			zoomCanvas = new Canvas(zoomBitmap);
		} catch (OutOfMemoryError e) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[ZoomObject]ZoomObject.createZoomGraphics OutOfMemory.");
			}
		}
	}

	/**
	 * 放大图复位
	 */
	private boolean resetZoom()
	{
		boolean triggered = false;
		
		// Fires ZoomNotifier 0 only if something was shown, so repeated hides in a row send one
		// notification.
		if (shownCount > 0) {
			shownCount = 0;
			shown = false;
			ZoomNotifier.getNotifier().trigger(0);
			triggered = true;
		}
		
		return triggered;
	}
	
	@Override
	public void onEventOccured(Notifier notifier, Object param)
	{
		if (notifier instanceof NavigateNotifier) {
			if (param instanceof NotifierParam) {
				NotifierParam notifierParam = (NotifierParam)param;
				int type = notifierParam.mType;
				if (type == 0) {
					started = true;
					if(Tool.LOG){
						Tool.LOG_D("middleware", "[ZoomObject]ZoomObject.onEventOccured.mStart=true");
					}
				} else if (type == 1 || type == 3) {
					started = false;
					resetZoom();
					if(Tool.LOG){
						Tool.LOG_D("middleware", "[ZoomObject]ZoomObject.onEventOccured.mStart=false");
					}
				} else if (type == 2) {
					if (readData()) {
						ZoomNotifier.getNotifier().trigger(3);
					}
				}
			}
		} else if (notifier instanceof MapViewChangedNotifier) {
			if (param instanceof MapObject) {
				MapObject mapObject = (MapObject)param;
				// Switching to view mode 2 with real 3D data hides the zoom at once instead of
				// waiting for the next navigation update.
				if (2 == mapObject.getViewMode() && mapObject.existReal3dData()) {
					resetZoom();
				}
			}
		} else if (notifier instanceof MapCenterChangedNotifier) {
			if (param instanceof Integer) {
				int event = (Integer)param;
				
				// Event 1 hides the zoom without calling the engine, and reads stay blocked until
				// event 0 or 2 clears centerMoving.
				if (event == 1) {
					centerMoving = true;
					
					if (shownCount > 0) {
						shown = false;
						shownCount = 0;
						ZoomNotifier.getNotifier().trigger(0);
					}
				} else if (event == 0 || event == 2) {
					centerMoving = false;
				}
			}
		}
	}
		
	private final class ZoomCarObject extends CarObject
	{
		@Override
		public ZoomCarObject registerListeners()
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
