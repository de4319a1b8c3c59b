/*
 * Renders and controls the navigation map as one shared screen object, working on top of the map
 * engine. Most map state lives in the engine and is read or changed through MEK_GetParam,
 * MEK_SetParam and MEK_MoveMap. This class keeps only its bitmaps, its layer and display helpers,
 * and a few flags copied from notifications. Callers get the instance with getObject, call create
 * to subscribe to day/night, route, setting, navigation and whole-view events, size it with
 * setSize, load layer data with readBaseData, then paint with drawBaseMap. Snapshots change engine
 * parameters for a while and put them back afterwards, and destroy unsubscribes and clears the
 * instance.
 */
package com.autonavi.xmgd.middleware.map;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.Map3Dand25DChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.MapCenterChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.MapViewChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.NavigateNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.WholeViewNotifier;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.dog50.DogEngine50;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MAPINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.tts.TtsService;

import java.util.ArrayList;

/**
 * Lazily created singleton. The constructor only builds helpers, so listener registration waits
 * for create and has to be undone by destroy.
 */
final public class MapObject extends RectObject
				  implements Notifier.IEventListener
{
	/**
	 * Set by getObject and cleared by destroy, so a getObject call after destroy builds a fresh
	 * object with new helpers.
	 */
	static private MapObject sInstance;
	
	/**
	 * Scratch structures that MEK_GetMapInfo and MEK_GetCarInfo fill in place. Many methods reuse
	 * them, so their values are only current right after the fill call.
	 */
	private MAPINFO								mapInfo;
	private CARINFO								carInfo;
	
	/**
	 * Reused outputs: scrCoordinate receives the car's screen position in moveTo(int, int), and
	 * gaoCoordinate receives the map center in getMapCenterAdmincode.
	 */
	private ScrCoordinate						scrCoordinate;
	private GaoCoordinate						gaoCoordinate;
	
	/**
	 * Fixed 200-byte buffer the engine writes the current road name into. Its length is passed
	 * along with it as the limit.
	 */
	private byte[]								roadNameBuffer;
	
	/**
	 * Elevation steps run from 0 to 9 inclusive, and up, down, canUp and canDown stop at these
	 * bounds.
	 */
	final private int							maxElevation;
	final private int							minElevation;
	
	/**
	 * Off-screen map image covering the whole object. createSelfGraphics replaces it on each
	 * successful resize, and it stays null until the first one.
	 */
	private Bitmap								mapBitmap;
	/**
	 * Second image a quarter of the object's height (mHeight >> 2); for example, 480 rows high
	 * gives 120 rows.
	 */
	private Bitmap								bannerBitmap;
	private Canvas								mapCanvas;
	private Canvas								bannerCanvas;
	
	/**
	 * Last mType received from NavigateNotifier, stored whether or not a branch acts on it.
	 */
	private int									navigateType;
	/**
	 * Changed only by WholeViewNotifier values 0 and 1. moveTo(int, int) uses it to choose which
	 * view the car's screen position is measured against.
	 */
	private boolean								wholeViewShown;
	/**
	 * Starts false and becomes true when DayNightNotifier sends 0.
	 */
	private boolean								isDay;
	
	private PathObject							mPathObject;
	
	private MockNavigate						mockNavigate;
	private RealNavigate						realNavigate;
	
	// 图层数据对象
	private AreaObjectLayer					baseLayer;
	private LineObjectLayer					overlayLayer;
	private PointObjectLayer					auxiliaryLayer;
	
	// 单项显示对象
	private RealTrafficObject					realTrafficObject;
	private StreetAreaObject					streetAreaObject;
	private StreetLineObject					streetLineObject;
	private StreetPoiObject						streetPoiObject;
	private CarObject                        	carObject;
	private ScaleObject							scaleObject;
	private SkyObject                        	skyObject;
	private MoveIndicatorObject              	moveIndicatorObject;
	private GpsTracker                       	gpsTracker;
	private PoiLayerObject						poiLayerObject;
	private LineLayerObject						lineLayerObject;
	
	static synchronized public MapObject getObject()
	{
		// Synchronized, so concurrent first calls still build only one instance.
		if (sInstance == null)
		{
			sInstance = new MapObject();
		}
		return sInstance;
	}
	
	/**
	 * scaleObject and skyObject are created with the engine's current map mode, so the engine must
	 * already answer MEK_GetParam when getObject is first called. lineLayerObject is given isDay,
	 * which is still false here.
	 */
	private MapObject()
	{
		mapInfo = new MAPINFO();
		carInfo = new CARINFO();
		
		scrCoordinate = new ScrCoordinate(0, 0);
		gaoCoordinate = new GaoCoordinate(0, 0);
		
		roadNameBuffer = new byte[200];
		
		maxElevation = 9;
		minElevation = 0;
		
		mPathObject = new PathObject();
		mPathObject.setOperationWhenLocateTo(1);
		mockNavigate = new MockNavigate();
		realNavigate = new RealNavigate();
		baseLayer = new AreaObjectLayer();
		overlayLayer = new LineObjectLayer();
		auxiliaryLayer = new PointObjectLayer();
		
		realTrafficObject = new RealTrafficObject();
		streetAreaObject = new StreetAreaObject();
		streetLineObject = new StreetLineObject();
		streetPoiObject = new StreetPoiObject();
		carObject = new CarObject().registerListeners();
		scaleObject = new ScaleObject().create(getViewMode());
		skyObject = new SkyObject().create(getViewMode());
		moveIndicatorObject = new MoveIndicatorObject().attach();
		gpsTracker = new GpsTracker().create();
		poiLayerObject = new PoiLayerObject();
		lineLayerObject = new LineLayerObject();
		lineLayerObject.setDayStyle(isDay);
	}
	
	/**
	 * Subscribes to five notifiers and returns this, so it chains after getObject. Event handling
	 * through onEventOccured starts only after this call.
	 */
	public MapObject create(Context context)
	{
		DayNightNotifier.getNotifier().addListener(this);
		RouteNotifier.getNotifier().addListener(this);
		SettingChangedNotifier.getNotifier().addListener(this);
		NavigateNotifier.getNotifier().addListener(this);
		WholeViewNotifier.getNotifier().addListener(this);

		return this;
	}
	
	/**
	 * Removes the same five listeners and destroys the navigators and the helpers that have a
	 * destroy method. Dropping sInstance makes the next getObject start from scratch.
	 */
	public void destroy()
	{
		DayNightNotifier.getNotifier().removeListener(this);
		RouteNotifier.getNotifier().removeListener(this);
		SettingChangedNotifier.getNotifier().removeListener(this);
		NavigateNotifier.getNotifier().removeListener(this);
		WholeViewNotifier.getNotifier().removeListener(this);
		
		mockNavigate.destroy();
		realNavigate.destroy();
		
		carObject.destroy();
		scaleObject.destroy();
		mPathObject.destroy();
		skyObject.destroy();
		moveIndicatorObject.destroy();
		gpsTracker.destroy();
		
		sInstance = null;
	}
	
	/** 创建控件自己需要的绘图用图像对象 */
	private void createSelfGraphics()
	{
		// Builds an RGB_565 map bitmap of mWidth x mHeight and a banner bitmap of mWidth x
		// mHeight/4, each with its own canvas. On OutOfMemoryError only a log line is written, so
		// the fields can keep earlier objects or be partly replaced; drawBaseMap checks only
		// mapBitmap for null.
		try
		{
			if (mapBitmap != null)
			{
				if (mapBitmap.isRecycled())
				{
					if (Tool.LOG)
						Tool.LOG_I("middleware", "[MapObject]mMapPaper recycled.");
					
					mapCanvas = null;
					mapBitmap.recycle();
				}
			}
			
			mapBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
			mapCanvas = new Canvas(mapBitmap);
			
			// The previous banner is recycled before its replacement is allocated, and its canvas
			// is dropped first so nothing keeps drawing into recycled memory.
			if (bannerBitmap != null)
			{
				bannerCanvas = null;
				bannerBitmap.recycle();
			}
			
			bannerBitmap = Bitmap.createBitmap(mWidth, mHeight >> 2, Bitmap.Config.RGB_565);
			bannerCanvas = new Canvas(bannerBitmap);
		}
		catch (OutOfMemoryError error)
		{
			if (Tool.LOG)
				Tool.LOG_I("middleware", "[MapObject]MapObject.createSelfGraphics OutOfMemory.");
		}
	}
	
	public Canvas getMapCanvas()
	{
		return mapCanvas; 
	}

	public void initOthers()
	{
		// Passes this object so the car helper can recompute its offsets from this map's geometry.
		carObject.updateOffsets(this);
    }

	public void onConfigurationChanged(Configuration new_config, Configuration old_config)
	{
		// Only orientation and locale differences trigger action. On rotation the object is
		// resized to App's full screen size, and setSize then rebuilds the bitmaps and notifies
		// listeners.
		if (new_config.orientation != old_config.orientation)
		{
			int[] size = App.getApp().getScreenSize();
			setSize(size[0], size[1]);
		}
		
		/* 语言更改 */
		if (!old_config.locale.equals(new_config.locale))
		{
			// The same language value goes to the map engine, to DogEngine50 (as 1 when lang is 1,
			// otherwise 0) and to the TTS service.
			int lang = App.getApp().getSystemLanguage();
			MapEngine.MEK_SetParam(Const.GD_LANGUAGE, lang);
			DogEngine50.ASE_SetSystemParam(lang == 1 ? 1 : 0);
			TtsService.getService().setLanguage(lang);
		}
	}

	@Override
	public boolean setSize(int xSize, int ySize)
	{
		// Keeps the current padding and resizes only.
		return this.setSize(xSize, ySize, mPaddingX, mPaddingY);
	}

	@Override
	public boolean setSize(int xSize, int ySize, int xPadding, int yPadding)
	{
		// Bitmaps are rebuilt, the engine window size is sent and MapViewChangedNotifier fires
		// only when the base class reports a real change. Otherwise the method returns false and
		// does nothing.
		boolean result = false;
		if (super.setSize(xSize, ySize, xPadding, yPadding))
		{
			createSelfGraphics();
			
			int size = 0;
			// The engine window excludes the padding on both sides and is packed with height in
			// the upper 16 bits and width in the lower 16. For example, 800x480 with padding x=10,
			// y=0 gives (480 << 16) | 780 = 0x01E0030C.
			size |= ((ySize - (mPaddingY << 1)) << 16) & 0xFFFF0000;
			size |= ((xSize - (mPaddingX << 1)) & 0x0000FFFF);
			MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, size);
			
			MapViewChangedNotifier.getNotifier().trigger(this);
			result = true;
		}
		return result;
	}
	
	@Override
	public void setPadding(int xPadding, int yPadding)
	{
		// Re-sends the padded window size from the current mWidth and mHeight. Unlike setSize, it
		// neither rebuilds bitmaps nor fires MapViewChangedNotifier.
		super.setPadding(xPadding, yPadding);
		
		int size = 0;
		size |= ((mHeight - (mPaddingY << 1)) << 16) & 0xFFFF0000;
		size |= ((mWidth - (mPaddingX << 1)) & 0x0000FFFF);
		MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, size);
	}
	
	@Override
	public boolean setPosition(int xPos, int yPos)
	{
		boolean result = false;
		// Notifies listeners only when the base class reports that the position actually changed.
		if (super.setPosition(xPos, yPos))
		{
			MapViewChangedNotifier.getNotifier().trigger(this);
			result = true;
		}
		return result;
	}
	
	/** 读取地图所有基础数据 */
	public boolean readBaseData()
	{
		// Loads data for every map layer and the car in one pass. The draw methods paint what was
		// loaded, so this must run before drawBaseMap. It always returns true.
		baseLayer.loadAreaObjects();
		overlayLayer.loadLineObjects();
		mPathObject.readData();
		streetAreaObject.readData();
		streetLineObject.readData();
		streetPoiObject.readData();
		auxiliaryLayer.readData();
		realTrafficObject.readData();
		carObject.readData();
		return true;
	}
	
	/** 在Bitmap上绘制地图 */
	public Bitmap drawBaseMap(int bgColor)
	{
		// Returns null when no map bitmap exists yet, either because setSize has not succeeded or
		// because allocation failed. Otherwise it returns the shared mapBitmap, which the next
		// call draws over again.
		Bitmap bitmap = null;
		if (mapBitmap != null)
		{
			Canvas canvas = mapCanvas;
			// Only the padded inner rectangle is cleared and drawn, so the padding area keeps
			// whatever it held.
			Rect damageRect = getPaddingRect();
			GraphicCanvas.fillRect(canvas, damageRect.left, damageRect.top, damageRect.width(), damageRect.height(), bgColor);
			
			// Layers are painted bottom to top and each covers the ones before it, so reordering
			// these calls changes which features are hidden behind others.
			baseLayer.draw(canvas, damageRect);
			streetAreaObject.draw(canvas, damageRect);
			streetLineObject.draw(canvas, damageRect);
			overlayLayer.draw(canvas, damageRect);
			streetPoiObject.draw(canvas, damageRect);
			mPathObject.draw(canvas, damageRect);
			auxiliaryLayer.draw(canvas, damageRect);
			realTrafficObject.draw(canvas, damageRect);
			carObject.draw(canvas, damageRect);
			gpsTracker.draw(canvas, damageRect);
			 
			poiLayerObject.draw(canvas, damageRect);
			lineLayerObject.draw(canvas, damageRect);
			 
			bitmap = mapBitmap;
		}
		return bitmap;
	}
	
	/** 读取一些图层的数据（根据配置）后绘制简单地图背景图 */
	public void readAndDrawSimpleMap(Canvas canvas,
									 int auxiliaryLayerCount,
									 int overlayLayerCount,
									 int baseLayerCount,
									 int streetLayerPointCount,
									 int streetLayerlineCount,
									 int streetLayerAreaCount)
	{
		// Each count limits how much that layer's loader reads. Street POIs are read and drawn
		// only when both the street area and street line counts are positive, and the auxiliary
		// layer only when both the base and overlay counts are positive; for example, base 5 with
		// overlay 0 skips the auxiliary layer. Unlike drawBaseMap, this method does not fill a
		// background or draw the car, and it paints onto the caller's canvas.
		baseLayer.loadAreaObjects(baseLayerCount);
		overlayLayer.loadLineObjects(overlayLayerCount);
		mPathObject.readData();
		streetAreaObject.readData(streetLayerAreaCount);
		streetLineObject.readData(streetLayerlineCount);
		if (streetLayerAreaCount > 0 && streetLayerlineCount > 0)
		{
			streetPoiObject.readData(streetLayerPointCount);
		}
		if (baseLayerCount > 0 && overlayLayerCount > 0)
		{
			auxiliaryLayer.readData(auxiliaryLayerCount);
		}
		realTrafficObject.readData();
		
		Rect damageRect = getPaddingRect();
		baseLayer.draw(canvas, damageRect);
		streetAreaObject.draw(canvas, damageRect);
		streetLineObject.draw(canvas, damageRect);
		overlayLayer.draw(canvas, damageRect);
		if (streetLayerAreaCount > 0 && streetLayerlineCount > 0)
		{
			streetPoiObject.draw(canvas, damageRect);
		}
		mPathObject.draw(canvas, damageRect);
		if (baseLayerCount > 0 && overlayLayerCount > 0)
		{
			auxiliaryLayer.draw(canvas, damageRect);
		}
		realTrafficObject.draw(canvas, damageRect);
		gpsTracker.draw(canvas, damageRect);
		
		poiLayerObject.draw(canvas, damageRect);
		lineLayerObject.draw(canvas, damageRect);
	}
	
	/** 获取地图快照 */
	public Bitmap getSnapshot(int zoomLevel, int width, int height, int bgColor)
	{
		// Draws a standalone width x height bitmap. It temporarily switches the engine to the
		// requested zoom, map mode 0, a window of exactly that size and the car position at the
		// window center, then restores each parameter it changed. A zoomLevel of -1 means level 8.
		Bitmap bitmap = null;
		
		int	oldzoomLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
		if (zoomLevel == -1)
		{
			zoomLevel = 8;
		}
		// Each parameter is written only when it differs and restored under the same test, so
		// values that already match cause no engine writes.
		if (zoomLevel != oldzoomLevel)
		{
			MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, zoomLevel);
		}
		
		int oldMapMode = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
		if (oldMapMode != 0)
		{
			MapEngine.MEK_SetParam(Const.GD_MAP_MODE, 0);
		}
		
		// The whole bitmap is used with no padding; for example, 320x240 packs to (240 << 16) |
		// 320 = 0x00F00140.
		int newSize = 0x00000000;
		newSize |= ((height << 16) & 0xFFFF0000);
		newSize |= (width & 0x0000FFFF);
		
		int oldSize = MapEngine.MEK_GetParam(Const.GD_MAPWIN_SIZE);
		if (newSize != oldSize)
		{
			MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, newSize);
		}
		
		// The car position is the window center: 320x240 gives x 160 and y 120, packed as
		// 0x007800A0.
		int newPos = 0x00000000;
		newPos |= ((height >> 1) << 16) & 0xFFFF0000;
		newPos |= (width >> 1) & 0x0000FFFF;
		
		int oldPos = MapEngine.MEK_GetParam(Const.GD_CAR_POS);
		if (newPos != oldPos)
		{
			MapEngine.MEK_SetParam(Const.GD_CAR_POS, newPos);
		}
		
		// Only the base, street, overlay, route and auxiliary layers are drawn; traffic, car and
		// tracker are left out. An OutOfMemoryError while creating the bitmap returns null, and a
		// NullPointerException while drawing returns the partly drawn bitmap; both are only
		// logged.
		try
		{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			
			Rect damageRect = new Rect(0, 0, width, height);
			GraphicCanvas.fillRect(canvas, damageRect.left, damageRect.top, damageRect.width(), damageRect.height(), bgColor);
			
			baseLayer.loadAreaObjects();
			overlayLayer.loadLineObjects();
			mPathObject.readData();
			streetAreaObject.readData();
			streetLineObject.readData();
			streetPoiObject.readData();
			auxiliaryLayer.readData();
			
			baseLayer.draw(canvas, damageRect);
			streetAreaObject.draw(canvas, damageRect);
			streetLineObject.draw(canvas, damageRect);
			overlayLayer.draw(canvas, damageRect);
			streetPoiObject.draw(canvas, damageRect);
			mPathObject.draw(canvas, damageRect);
			auxiliaryLayer.draw(canvas, damageRect);
		}
		catch (NullPointerException exception)
		{
			if (Tool.LOG)
	    		Tool.LOG_I("middleware", "[MapObject]MapObject.getSnapshot NullPointerException.");
		}
		catch (OutOfMemoryError error)
		{
			if (Tool.LOG)
				Tool.LOG_I("middleware", "[MapObject]MapObject.getSnapshot OutOfMemory.");
		}
		
		// Restoration sits after the try block, so it also runs when a caught error ended the
		// drawing early.
		if (zoomLevel != oldzoomLevel)
		{
			MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, oldzoomLevel);
		}
		
		if (oldMapMode != 0)
		{
			MapEngine.MEK_SetParam(Const.GD_MAP_MODE, oldMapMode);
		}
		
		if (newSize != oldSize)
		{
			MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, oldSize);
		}
		
		if (newPos != oldPos)
		{
			MapEngine.MEK_SetParam(Const.GD_CAR_POS, oldPos);
		}
		return bitmap;
	}
	
	
	/** 获取地图快照, 并且定位到指定位置 */
	public Bitmap getSnapshot(int longitude, int latitude, int zoomLevel, int width, int height, int bgColor, Bitmap centerIcon, Bitmap topIcon)
	{
		// Works like the first getSnapshot, but also centers the map on the given position and can
		// overlay two icons. The map center moves with MoveMap(1, lon, lat) only when it differs
		// from the target, and it is moved back the same way afterwards.
		int	oldzoomLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
		if (zoomLevel == -1)
		{
			zoomLevel = 8;
		}
		if (zoomLevel != oldzoomLevel)
		{
			MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, zoomLevel);
		}
		
		int oldMapMode = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
		if (oldMapMode != 0)
		{
			MapEngine.MEK_SetParam(Const.GD_MAP_MODE, 0);
		}
		
		int newSize = 0x00000000;
		newSize |= ((height << 16) & 0xFFFF0000);
		newSize |= (width & 0x0000FFFF);
		
		int oldSize = MapEngine.MEK_GetParam(Const.GD_MAPWIN_SIZE);
		if (newSize != oldSize)
		{
			MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, newSize);
		}
		

		MapEngine.MEK_GetMapInfo(mapInfo);
		
		int oldLon = mapInfo.lLon;
		int oldLat = mapInfo.lLat;
		
		// This local CARINFO shadows the field. carMoved is true when the car was not at the map
		// center before the snapshot began.
		CARINFO carInfo = new CARINFO();
		MapEngine.MEK_GetCarInfo(carInfo);
		boolean carMoved = carInfo.lLon != oldLon || carInfo.lLat != oldLat;
		
		if (oldLon != longitude || oldLat != latitude)
		{
			MapEngine.MEK_MoveMap(1, longitude, latitude);
		}
		
		int newPos = 0x00000000;
		newPos |= ((height >> 1) << 16) & 0xFFFF0000;
		newPos |= (width >> 1) & 0x0000FFFF;
		
		int oldPos = MapEngine.MEK_GetParam(Const.GD_CAR_POS);
		if (newPos != oldPos)
		{
			MapEngine.MEK_SetParam(Const.GD_CAR_POS, newPos);
		}
		
		Bitmap bitmap = null;
		try
		{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			
			Rect damageRect = new Rect(0, 0, width, height);
			GraphicCanvas.fillRect(canvas, damageRect.left, damageRect.top, damageRect.width(), damageRect.height(), bgColor);
			
			baseLayer.loadAreaObjects();
			overlayLayer.loadLineObjects();
			mPathObject.readData();
			streetAreaObject.readData();
			streetLineObject.readData();
			streetPoiObject.readData();
			auxiliaryLayer.readData();
			
			baseLayer.draw(canvas, damageRect);
			streetAreaObject.draw(canvas, damageRect);
			streetLineObject.draw(canvas, damageRect);
			overlayLayer.draw(canvas, damageRect);
			streetPoiObject.draw(canvas, damageRect);
			mPathObject.draw(canvas, damageRect);
			auxiliaryLayer.draw(canvas, damageRect);
			
			if (centerIcon != null)
			{
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// The center icon is placed so that its middle lands on the bitmap's middle:
				// (width - iconWidth) >> 1.
				GraphicCanvas.drawImage(canvas, centerIcon, (width - centerIcon.getWidth()) >> 1, (height - centerIcon.getHeight()) >> 1, paint);
			}
			
			if (topIcon != null)
			{
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// The top icon sits near the bottom-right corner. For a 32x32 icon on 320x240: x =
				// 320 - 36 = 284 and y = 240 - 40 = 200.
				GraphicCanvas.drawImage(canvas, topIcon, width - topIcon.getWidth() * 9 / 8, height - topIcon.getHeight() * 5 / 4, paint);
			}
		}
		catch (NullPointerException exception)
		{
			if (Tool.LOG)
	    		Tool.LOG_I("middleware", "[MapObject]MapObject.getSnapshot NullPointerException.");
		}
		catch (OutOfMemoryError error)
		{
			if (Tool.LOG)
				Tool.LOG_I("middleware", "[MapObject]MapObject.getSnapshot OutOfMemory.");
		}
		
		if (zoomLevel != oldzoomLevel)
		{
			MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, oldzoomLevel);
		}
		
		if (oldMapMode != 0)
		{
			MapEngine.MEK_SetParam(Const.GD_MAP_MODE, oldMapMode);
		}
		
		if (newSize != oldSize)
		{
			MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, oldSize);
		}
		
		if (oldLon != longitude || oldLat != latitude)
		{
			MapEngine.MEK_MoveMap(1, oldLon, oldLat);
		}
		
		if (newPos != oldPos)
		{
			MapEngine.MEK_SetParam(Const.GD_CAR_POS, oldPos);
		}
		
		// When the car was at the map center before the snapshot, MoveMap(2, 0, 0), the call
		// moveBack also uses, returns the map to the car so the view ends in its earlier state.
		if (!carMoved)
		{
			MapEngine.MEK_MoveMap(2, 0, 0);
		}
		return bitmap;
	}
	
	
	/** 读取移动指示器的数据 */
	public void readMoveIndicatorData()
	{
		moveIndicatorObject.updateLine();
	}
	
	/** 绘制移动指示器 */
	public void drawMoveIndicator(Canvas canvas)
	{
		// Both the move indicator and the sky draw only inside the padded rectangle of this
		// object.
		moveIndicatorObject.draw(canvas, getPaddingRect());
	}
	
	/** 读取天空显示所需数据 */
	public void readSkyData()
	{
		skyObject.readData();
	}
	
	/** 绘制天空 */
	public void drawSky(Canvas canvas)
	{
		skyObject.draw(canvas, getPaddingRect());
	}
	
	/** 读取比例尺显示所需数据 */
	public void readScaleData()
	{
	}
	
	/** 绘制比例尺数据 */
	public void drawScale(Canvas canvas)
	{
		scaleObject.draw(canvas, getPaddingRect());
	}
	
	/** 把当前比例尺放大一个等级 */
	public boolean zoomIn()
	{
		// Zoom limits and the level change itself live in ScaleObject; these four methods only
		// forward to it with this object.
		return scaleObject.zoomIn(this);
	}
	
	/** 判断是否可以放大比例尺 */
	public boolean canZoomIn()
	{
		return scaleObject.canZoomIn(this);
	}
	
	/** 把当前比例尺缩小一个等级 */
	public boolean zoomOut()
	{
		return scaleObject.zoomOut(this);
	}
	
	/** 判断是否可以缩小比例尺 */
	public boolean canZoomOut()
	{
		return scaleObject.canZoomOut(this);
	}
	
	/**
	 * 切换到下一个模式，视图模式的切换顺序为：
	 * 指北->车北->3D(2.5D)->指北...
	 */
	public boolean switchNextViewMode()
	{
		// Cycles through 0, 1, 2 and back to 0, and any other current mode also goes to 0. The
		// result comes from setViewMode, which is true for each of these targets.
		int mode = getViewMode();
		switch (mode)
		{
			case 0:
				mode = 1;
			break;
			case 1:
				mode = 2;
			break;
			default:
				mode = 0;
			break;
		}
		return setViewMode(mode);
	}
	
	/**
	 * 设置地图的旋转角度
	 */
	public void setAngle(int angle)
	{
		// Writes the angle as given, with no range check; rotate handles its own wrapping.
		MapEngine.MEK_SetParam(Const.GD_MAP_ANGLE, angle);
	}
	
	/**
	 * 获取当前地图的角度
	 */
	public int getAngle()
	{
		return MapEngine.MEK_GetParam(Const.GD_MAP_ANGLE);
	}
	
	/**
	 * 旋转指定角度
	 * @param	dir		旋转方向
	 * 			0--角度增加
	 * 			其他--角度减少
	 */
	public void rotate(int dir)
	{
		// Steps by 8 degrees. On a decrease, negative results wrap by adding 360, so 4 becomes -4
		// and then 356. Increases are passed on unwrapped, so 356 becomes 364.
		int Earth_Angle = MapEngine.MEK_GetParam(Const.GD_MAP_ANGLE);
		if (dir == 0)
		{
			Earth_Angle += 8;
		}
		else
		{
			Earth_Angle -= 8;
			if (Earth_Angle < 0)
			{
				Earth_Angle += 360;
			}
		}
		MapEngine.MEK_SetParam(Const.GD_MAP_ANGLE, Earth_Angle);
	}
	
	/**
	 * 设置视图模式
	 * @param	mode	0 -- 指北模式, 1 -- 车北模式, 2 -- 3D(2.5D)模式
	 */
	public boolean setViewMode(int mode)
	{
		// Accepts only modes 0, 1 and 2; any other value returns false without touching the
		// engine. A valid mode equal to the current one returns true with no engine write and no
		// notification.
		boolean result = true;
		if (mode == 2
			|| mode == 1
			|| mode == 0)
		{
			if (mode != getViewMode())
			{
				MapEngine.MEK_SetParam(Const.GD_MAP_MODE, mode);
				MapViewChangedNotifier.getNotifier().trigger(this);
			}
		}
		else
		{	// error
			result = false;
		}
		return result;
	}
	
	/**
	 * 获取当前地图的视图模式
	 */
	public int getViewMode()
	{
		int viewMode = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
		return viewMode;
	}
	
	/** 获取当前视图模式的名称 */
	public String getViewModeName()
	{
		int viewMode = getViewMode();
		String name = null;
		// Modes 0 and 1 have fixed names. Any other mode is reported as 3D or 2.5D depending on
		// existReal3dData.
		switch (viewMode)
		{
			case 0:
				name = "指北针";
				break;
			case 1:
				name = "车北";
				break;
			default:
				if (existReal3dData())
				{
					name = "3D";
				}
				else
				{
					name = "2.5D";
				}
				break;
		}
		return name;
	}
	
	/** 判断当前区域是否存在真3D数据 */
	public boolean existReal3dData()
	{
		int isBlockMap = MapEngine.MEK_GetParam(Const.GD_MAP_BLOCK);
		return isBlockMap != 0;
	}
	
	/** 判断指定位置是否有城市数据 */
	public int existCityData(int longitude, int latitude)
	{
		// Returns -1 when MEK_GetAdmincodeEx gives 0. Otherwise it returns the MEK_GetAdmincode
		// result, which can itself be 0, so callers see -1, 0 or a code.
		int adminCode = MapEngine.MEK_GetAdmincodeEx(longitude, latitude);
		if (adminCode == 0)
		{
			adminCode = -1;
		}
		else
		{
			adminCode = MapEngine.MEK_GetAdmincode(longitude, latitude);
			if (adminCode == 0)
			{
				adminCode = 0;
			}
		}
		return adminCode;
	}
	
	public void setUse3DData(boolean data)
	{
		// Writes to the engine and triggers Map3Dand25DChangedNotifier only when the value
		// changes. The engine stores 1 for true and 0 for false, and the getter treats only 1 as
		// true.
		if (getUse3DData() != data)
		{
			MapEngine.MEK_SetParam(Const.GD_MAP_3DTYPE, data ? 1 : 0);
			Map3Dand25DChangedNotifier.getNotifier().trigger();
		}
	}
	
	public boolean getUse3DData()
	{
		int value = MapEngine.MEK_GetParam(Const.GD_MAP_3DTYPE);
		return value == 1;
	}
	
	/** 设置 2D 模式下是否使用 block 数据 */
	public void setUseBlockData(boolean data)
	{
		// Writes only on a change and sends no notification, unlike setUse3DData. onEventOccured
		// calls it for SETTING_BLOCK.
		if (getUseBlockData() != data)
		{
			MapEngine.MEK_SetParam(Const.GD_2D_BLOCK, data ? 1 : 0);
		}
	}
	
	/** 获取 2D 模式下是否使用 block 数据 */
	public boolean getUseBlockData()
	{
		int value = MapEngine.MEK_GetParam(Const.GD_2D_BLOCK);
		return value == 1;
	}
	
	/** 地图仰角升高1级 */
	public boolean up()
	{
		// Reads the engine elevation each time. At 9 the method returns false and does nothing; at
		// 3 it sets 4.
		boolean result = false;
		final int localElevation = getElevation();
		if (localElevation < maxElevation)
		{
			setElevation(localElevation + 1);
			result = true;
		}
		return result;
	}
	
	/** 地图仰角降低1级 */
	public boolean down()
	{
		boolean result = false;
		final int localElevation = getElevation();
		if (localElevation > minElevation)
		{
			setElevation(localElevation - 1);
			result = true;
		}
		return result;
	}
	
	/** 判断地图仰角是否可以升高 */
	public boolean canUp()
	{
		return getElevation() < maxElevation;
	}
	
	/** 判断地图仰角是否可以降低 */
	public boolean canDown()
	{
		return getElevation() > minElevation;
	}
	
	/**
	 * 设置地图的仰角
	 * @param	elevation	地图显示的仰角
	 */
	public void setElevation(int elevation)
	{
		// No clamping here; only up and down keep the value inside 0 to 9.
		MapEngine.MEK_SetParam(Const.GD_MAP_ELEVATION, elevation);
	}
	
	/**
	 * 获取当前地图的仰角
	 * @return	当前地图的仰角
	 */
	public int getElevation()
	{
		return MapEngine.MEK_GetParam(Const.GD_MAP_ELEVATION);
	}
	
	/**
	 * 判断当前是否为白天模式
	 */
	public boolean isDay()
	{
		// Reflects the last DayNightNotifier value and stays false until one arrives.
		return isDay;
	}
	
	/**
	 * 获取地图中心点
	 * @param	gaoCenter	指向高德坐标的对象, 存储计算结果
	 */
	public void getMapCenter(GaoCoordinate gaoCenter)
	{
		// Overwrites the shared mapInfo; gaoCenter must not be null.
		MapEngine.MEK_GetMapInfo(mapInfo);
		gaoCenter.setLongitude(mapInfo.lLon);
		gaoCenter.setLatitude(mapInfo.lLat);
	}
	
	/**
	 * 获取车位置
	 * @param	gaoCenter	指向高德坐标的对象, 存储计算结果
	 */
	public void getCarCenter(GaoCoordinate gaoCenter)
	{
		// Overwrites the shared carInfo; gaoCenter must not be null.
		MapEngine.MEK_GetCarInfo(carInfo);
		gaoCenter.setLongitude(carInfo.lLon);
		gaoCenter.setLatitude(carInfo.lLat);
	}
	
	/**
	 * 获取地图中心点所在城市的行政区域编码
	 * @return 行政区划码
	 */
	public int getMapCenterAdmincode()
	{
		// Reuses the gaoCoordinate field so the call allocates nothing, which means that field is
		// overwritten.
		getMapCenter(gaoCoordinate);
		return MapEngine.MEK_GetAdmincode(gaoCoordinate.getLongitude(), gaoCoordinate.getLatitude());
	}
	
	/** 获取当前中心位置的路名
	 * NOTE: 比例尺等级低于8时返回所在行政区域的名称
	 */
	public String getCurrentRoadName()
	{
		String name;
		// At scale level 8 or above, the road name is copied from roadNameBuffer, or the result is
		// empty when MEK_GetCurRoadName returns 0. Below 8, the result is the full administrative
		// name at the map center, with a null name replaced by an empty string.
		if (MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL) >= 8)
		{
			if (MapEngine.MEK_GetCurRoadName(roadNameBuffer, roadNameBuffer.length, -1) != 0)
			{
				// 如果当前路径上有路名, 此时返回的内容是路名
				name = Tool.getString(roadNameBuffer);
			}
			else
			{
				name = "";
			}
		}
		else
		{	// 比例尺等级小于8
			MapEngine.MEK_GetMapInfo(mapInfo);
			int admincode = MapEngine.MEK_GetAdmincode(mapInfo.lLon, mapInfo.lLat);
			name = PoiController.getFullName(admincode, 0);
			if (name == null)
				name = "";
		}
		return name;
	}
	
	/** 获取指定 ScrCoordinate 的 POI 点
	 * @param	sc			屏幕位置
	 * @return	返回找到的 POI 点存放于一个 ArrayList 中
	 * NOTE: 内部存放的类型为 POI
	 */
	public ArrayList getPoi(ScrCoordinate sc)
	{
		// Converts the screen position with the GaoCoordinate constructor and reuses the
		// coordinate overload.
		return getPoi(new GaoCoordinate(sc));
	}
	
	public ArrayList getPoi(GaoCoordinate gc)
	{
		// The list always holds exactly one POI, which MEK_GetNearPOI fills for the position, so
		// the list size never shows whether a point was found.
		ArrayList	al = new ArrayList();
		POI			poi = new POI();
		MapEngine.MEK_GetNearPOI(gc.getLongitude(), gc.getLatitude(), poi);
		al.add(poi);
		return al;
	}
	
	/**
	 * 将地图的中心点移动到指定的位置
	 * @param	gc	目标位置
	 * @return	返回地图中心点是否发生了变化: (true---有变化, false---未变化)
	 */
	public boolean moveTo(GaoCoordinate gc)
	{
		// Moves the map and notifies with code 1 when the center changes.
		return moveMapTo(gc, true);
	}
	
	/**
	 * 将地图的中心点移动到指定的位置
	 * @param	gc			目标位置
	 * @param	needTrigger	是否触发MapCenterChangedNotifier
	 * @return	返回地图中心点是否发生了变化: (true---有变化, false---未变化)
	 */
	private boolean moveMapTo(GaoCoordinate gc, boolean needTrigger)
	{
		boolean result = false;
		// The engine's center is compared for exact equality. Only on a difference does the map
		// move and, if needTrigger is set, MapCenterChangedNotifier fires with 1. locateCarTo
		// passes false because it sends its own code 2.
		MapEngine.MEK_GetMapInfo(mapInfo);
		if (mapInfo.lLon != gc.getLongitude()
			|| mapInfo.lLat != gc.getLatitude())
		{
			result = true;
			MapEngine.MEK_MoveMap(1, gc.getLongitude(), gc.getLatitude());
			if (needTrigger)
			{
				MapCenterChangedNotifier.getNotifier().trigger(1);
			}
		}
		return result;
	}
	
	/**
	 * 按屏幕偏移量移动地图
	 * @param	x		屏幕偏移 X
	 * @param	y		屏幕偏移 Y
	 * @return	返回地图中心点是否发生了变化: (true---有变化, false---未变化)
	 */
	public boolean moveTo(int x, int y)
	{
		boolean result = true;
		// A zero offset returns false without engine calls. Any other offset moves the map to the
		// car's current screen position minus the scaled offset, and returns true.
		if (x == 0 && y == 0)
		{
			result = false;
		}
		else
		{
			// The car's screen position is measured against the zoom view when it is shown.
			// Otherwise it uses the whole view when wholeViewShown is set, and null in all other
			// cases.
			ZoomObject zoom = ZoomObject.getObject().isShown() ? ZoomObject.getObject() : null;
			WholeViewObject wholeView = null;
			if (zoom == null)
			{
				wholeView = wholeViewShown ? WholeViewObject.getObject() : null;
			}
			
			RectObject obj = (zoom != null) ? zoom : wholeView;
			carObject.calcCarCoordinate(this, obj, scrCoordinate);
			int x1 = scrCoordinate.getCoordinateX();
			int y1 = scrCoordinate.getCoordinateY();
			
			// In map mode 2 the offset is multiplied by 2 when real 3D data exists and by 3
			// otherwise; other modes use 1. For example, with the car at (160, 120), offset (10,
			// -5) and mode 2 without 3D data: x2 = 160 - 30 = 130 and y2 = 120 + 15 = 135.
			int densityFactory = 1;
			if (2 == MapEngine.MEK_GetParam(Const.GD_MAP_MODE))
			{
				densityFactory = existReal3dData() ? 2 : 3;
			}
			int x2 = x1 - x * densityFactory;
			int y2 = y1 - densityFactory * y;
			MapEngine.MEK_MoveMap(0, x2, y2);
			MapCenterChangedNotifier.getNotifier().trigger(1);
		}
		return result;
	}
	
	/**
	 * 移动回车的当前位置
	 * @return	true--移动;false--没有进行移动
	 */
	public boolean moveBack()
	{
		// Returns false without moving when the car helper reports the car already at the map
		// center.
		return moveBackIfNeeded(true, false);
	}

	/** 
	 * 移动回车的当前位置
	 * NOTE: 不管是否已经在车位置了，都强行移动一次
	 */
	public void moveBackEnforce()
	{
		moveBackIfNeeded(true, true);
	}
	
	private boolean moveBackIfNeeded(boolean needTrigger, boolean enforce)
	{
		// enforce skips the car-position check. MoveMap(2, 0, 0) recenters the map, and when
		// needTrigger is set the notification carries code 0.
		boolean result = false;
		MapEngine.MEK_GetMapInfo(mapInfo);
		if (enforce || !carObject.isCarAt(new GaoCoordinate(mapInfo.lLon, mapInfo.lLat)))
		{
			result = true;
			MapEngine.MEK_MoveMap(2, 0, 0);
			if (needTrigger)
			{
				MapCenterChangedNotifier.getNotifier().trigger(0);
			}
		}
		return result;
	}
	
	/**
	 * 把地图移动到指定位置
     * NOTE: 特殊情况：如果地图位置和车位置都已是该位置,则不进行定位
	 * @param	gc	目标位置
	 * @return	true--移动;false--没有进行移动
	 */
    public boolean locateTo(GaoCoordinate gc)
    {
    	boolean result = true;
    	// Uses fresh local CARINFO and MAPINFO objects rather than the shared fields. It returns
    	// false only when car, map center and target all coincide. If car and map center coincide
    	// but the target differs, or all three differ, locateCarTo decides the result. If the car
    	// is apart from the map center and the target is at the car, the map moves back silently;
    	// if the target is at the map center, the car is placed there. Both of those send code 2
    	// and return true whatever the helpers report.
    	CARINFO carInfo = new CARINFO();
    	MapEngine.MEK_GetCarInfo(carInfo);
    	MAPINFO mapInfo = new MAPINFO();
    	MapEngine.MEK_GetMapInfo(mapInfo);
    	boolean carIsMap = (carInfo.lLon == mapInfo.lLon && carInfo.lLat == mapInfo.lLat);
    	boolean carIsDest = (gc.getLongitude() == carInfo.lLon && gc.getLatitude() == carInfo.lLat);
    	boolean mapIsDest = (mapInfo.lLon == gc.getLongitude() && mapInfo.lLat == gc.getLatitude());
    	if (carIsMap)
    	{
    		if (carIsDest)
    		{	// 不进行定位因为地图显示位置和车位置以及要移动到的位置都相同
    			result = false;
    		}
    		else
    		{	// 定位到指定位置
    			result = locateCarTo(gc);
    		}
    	}
    	else
    	{	// 车位置 != 地图位置
    		if (carIsDest)
    		{
    			moveBackIfNeeded(false, false);
    			MapCenterChangedNotifier.getNotifier().trigger(2);
    		}
    		else if (mapIsDest)
    		{
    			carObject.locateTo(gc);
    			MapCenterChangedNotifier.getNotifier().trigger(2);
    		}
    		else
    		{
    			result = locateCarTo(gc);
    		}
    	}
    	return result;
    }
    
    /**
     * Moves the map first without notifying, then asks the car helper to place the car. On success
     * it notifies with 2 and returns true. On failure it returns the map to the car without an
     * event and returns false, so a failed attempt leaves no visible jump.
     */
    private boolean locateCarTo(GaoCoordinate gc)
    {
    	boolean result = false;
    	moveMapTo(gc, false);
    	if (carObject.locateTo(gc))
    	{
			MapCenterChangedNotifier.getNotifier().trigger(2);
    		result = true;
    	}
    	else
    	{
    		moveBackIfNeeded(false, false);
    	}
    	return result;
    }
    
    /**
     * 定位到指定GPS位置
     * @param gi	GPS信息
     * @return	true--定位成功;false--定位失败
     */
    public boolean locateTo(GPSINFO gi)
    {
    	boolean result;
		// Only a successful placement notifies, with code 2.
		if (carObject.locateTo(gi))
		{
			MapCenterChangedNotifier.getNotifier().trigger(2);
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
    }
	
	/**
	 * These getters return the shared helper objects themselves, so changes made through them act
	 * on this map directly.
	 */
	public final PathObject getPathObject()
	{
		return mPathObject;
	}
	
	public final MockNavigate getMockNavigate()
	{
		return mockNavigate;
	}
	
	public final RealNavigate getRealNavigate()
	{
		return realNavigate;
	}
	
	public final CarObject getCarObject()
	{
		return carObject;
	}
	
	public final MoveIndicatorObject getMoveIndicatorObject()
	{
		return moveIndicatorObject;
	}
	
	public final SkyObject getSkyObject()
	{
		return skyObject;
	}
	
	public final GpsTracker getGpsTracker()
	{
		return gpsTracker;
	}
	
	public final RealTrafficObject getRealTrafficObject()
	{
		return realTrafficObject;
	}
	
	public final PoiLayerObject getPoiLayerObject()
	{
		return poiLayerObject;
	}
	
	public final LineLayerObject getLineLayerObject()
	{
		return lineLayerObject;
	}
	
	private void applyNaviFontSize()
	{
		// The font level from settings indexes Resource's navigation size table, and the size is
		// packed by App.composeMEKFontSize before reaching the engine; applyFontSize does the same
		// with the normal table. The level must be a valid index into these tables.
		int mFontLevel = Setting.getObject().getValue(Setting.SETTING_FONTSIZE);
		int sizeFont = Resource.getResource().mFontSizeWhenNavi[mFontLevel];
		MapEngine.MEK_SetParam(Const.GD_FONT_SIZE, App.composeMEKFontSize(sizeFont));
	}
	
	private void applyFontSize()
	{
		int mFontLevel = Setting.getObject().getValue(Setting.SETTING_FONTSIZE);
		int sizeFont = Resource.getResource().mFontSize[mFontLevel];
		MapEngine.MEK_SetParam(Const.GD_FONT_SIZE, App.composeMEKFontSize(sizeFont));
	}

	@Override
	public void onEventOccured(Notifier notifier, Object param)
	{
		// Dispatches by notifier class; parameters of unexpected types are ignored.
		if (notifier instanceof DayNightNotifier)
		{
			if (param instanceof Integer)
			{
				// 0 means day and any other integer means night. The line layer's style follows
				// right away.
				isDay = ((Integer)param).intValue() == 0;
				lineLayerObject.setDayStyle(isDay);
			}
		}
		else if (notifier instanceof RouteNotifier)
		{
			if (param instanceof NotifierParam)
			{
				NotifierParam np = (NotifierParam)param;
				// Route type 1 moves the map back to the car. Type 0 restores the normal font only
				// when the auto-zoom-font setting is 1.
				if (np.mType == 1)
				{
					moveBack();
				}
				else if (np.mType == 0)
				{
					if (1 == Setting.getObject().getValue(Setting.SETTING_AUTOZOOMFONT))
					{
						applyFontSize();
					}
				}
			}
		}
		else if (notifier instanceof SettingChangedNotifier)
		{
			if (param instanceof int[])
			{
				// values[0] is the setting key and values[2] the new value; values[1] is not read.
				// The array needs at least three elements for keys that use values[2].
				int[] values = (int[])param;
				if (values[0] == Setting.SETTING_VIEWMODE)
				{
					setViewMode(values[2]);
				}
				else if (values[0] == Setting.SETTING_FONTSIZE || values[0] == Setting.SETTING_AUTOZOOMFONT)
				{
					// Uses the normal size unless auto-zoom-font is on and realNavigate reports
					// status 1, in which case the navigation size for the same level is used.
					int mFontLevel = Setting.getObject().getValue(Setting.SETTING_FONTSIZE);
					int sizeFont = Resource.getResource().mFontSize[mFontLevel];
					// 自动缩放字体且正在导航时, 使用导航字号
					if (1 == Setting.getObject().getValue(Setting.SETTING_AUTOZOOMFONT) && realNavigate.getStatus() == 1)
					{
						sizeFont = Resource.getResource().mFontSizeWhenNavi[mFontLevel];
					}
					MapEngine.MEK_SetParam(Const.GD_FONT_SIZE, App.composeMEKFontSize(sizeFont));
				}
				else if (values[0] ==Setting.SETTING_MAPDETAIL)
				{
					MapEngine.MEK_SetParam(Const.GD_POI_DENSITY, values[2]);
				}
				else if (values[0] == Setting.SETTING_VOICEFREQ)
				{
					MapEngine.MEK_SetParam(Const.GD_SOUND_FREQUENCY, values[2]);
				}
				else if (values[0] == Setting.SETTING_PRIORITY)
				{
					MapEngine.MEK_SetParam(Const.GD_POI_PRIORITY, values[2]);
				}
				else if (values[0] == Setting.SETTING_BLOCK)
				{
					setUseBlockData(values[2] == 1);
				}
			}
		}
		else if (notifier instanceof NavigateNotifier)
		{
			if (param instanceof NotifierParam)
			{
				// For RealNavigate senders, types 8 and 0 switch to the navigation font size when
				// auto-zoom-font is on, and types 7 and 1 restore the normal size unconditionally.
				// Type 3 moves a MockNavigate sender's map back to the car and restores the normal
				// size for RealNavigate when auto-zoom-font is on.
				navigateType = ((NotifierParam)param).mType;
				if (navigateType == 8)
				{
					if (((NotifierParam)param).mObject instanceof RealNavigate)
					{
						if (1 == Setting.getObject().getValue(Setting.SETTING_AUTOZOOMFONT))
						{
							applyNaviFontSize();
						}
					}
				}
				else if (navigateType == 7)
				{
					if (((NotifierParam)param).mObject instanceof RealNavigate)
					{
						applyFontSize();
					}
				}
				else if (navigateType == 3)
				{
					if (((NotifierParam)param).mObject instanceof MockNavigate)
					{
						moveBack();
					}
					else if (((NotifierParam)param).mObject instanceof RealNavigate)
					{
						if (1 == Setting.getObject().getValue(Setting.SETTING_AUTOZOOMFONT))
						{
							applyFontSize();
						}
					}
				}
				else if (navigateType == 1)
				{
					if (((NotifierParam)param).mObject instanceof RealNavigate)
					{
						applyFontSize();
					}
				}
				else if (navigateType == 0)
				{
					if (((NotifierParam)param).mObject instanceof RealNavigate)
					{
						if (1 == Setting.getObject().getValue(Setting.SETTING_AUTOZOOMFONT))
						{
							applyNaviFontSize();
						}
					}
				}
			}
		}
		else if (notifier instanceof WholeViewNotifier)
		{
			if (param instanceof Integer)
			{
				// Integers other than 0 and 1 leave wholeViewShown unchanged.
				if (((Integer)param).intValue() == 0)
				{
					wholeViewShown = false;
				}
				else if (((Integer)param).intValue() == 1)
				{
					wholeViewShown = true;
				}
			}
		}
	}
}
