/*
 * Tracks the car marker shown on the map. It keeps a status code, the day/night flag and the zoom
 * and whole-view flags up to date from notifier events. It pushes the marker's screen position to
 * MapEngine and draws through a replaceable drawer. registerListeners must follow construction for
 * events to arrive. destroy unregisters every notifier and drops the drawer, which draw relies on.
 * Status is 3 or 0 from the system GPS state at construction, and later 3, 0 or 1 from location
 * events. It is 2 while a MockNavigate run is active, with the previous value held in savedStatus.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.notifier.MapViewChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.NavigateNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.WholeViewNotifier;
import com.autonavi.xmgd.middleware.notifier.ZoomNotifier;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.GPSDRINFO;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.ROADINFO;

public class CarObject implements Notifier.IEventListener {
	/**
	 * 车标偏移（缩放图）
	 */
	private int[][] zoomOffsets = new int[3][2];
	/**
	 * 车标偏移（非缩放图）
	 */
	private int[][] normalOffsets = new int[3][2];
	/**
	 * 车标状态
	 */
	private int status;
	/**
	 * Status to restore when mock navigation ends. It also takes GPS updates while status is 2.
	 */
	private int savedStatus;
	/**
	 * 白天/黑夜
	 */
	private boolean day;
	/**
	 * 缩放图显示
	 */
	private boolean zoomShown;
	/**
	 * 全览图显示
	 */
	private boolean wholeViewShown;
	/**
	 * Reused buffer for every MapEngine car read in this class.
	 */
	private CARINFO carInfo = new CARINFO();
	/**
	 * 车标坐标
	 */
	private ScrCoordinate carCoordinate = new ScrCoordinate(0, 0);
	/**
	 * 车标绘制信息
	 */
	public final static class CarDrawInfo {
		/**
		 * 横坐标
		 */
		public int x;
		/**
		 * 纵坐标
		 */
		public int y;
		/**
		 * 角度
		 */
		public int angle;
		/**
		 * 车标状态
		 */
		public int status;
		/**
		 * 是否白天
		 */
		public boolean isDay;
		/**
		 * 地图模式
		 */
		public int viewmode;
		public Rect rect;
	}
	public interface ICarObjectDrawer {
		public void draw(Canvas canvas, CarDrawInfo info);
	}
	
	/**
	 * Overwritten on every draw call, so a drawer that keeps it will see later values.
	 */
	private final CarDrawInfo carDrawInfo = new CarDrawInfo();
	/**
	 * 默认的车标Drawer
	 */
	private final CarStatusDrawer defaultDrawer = new CarStatusDrawer();
	/**
	 * 当前车标Drawer
	 */
	private ICarObjectDrawer drawer = defaultDrawer;
	CarObject() {
		status = (App.getApp().getSystemGpsStatus() == 0) ? 3
				: 0;
	}
	/**
	 * Returns this, so it can be chained right after construction.
	 */
	CarObject registerListeners() {
		MapViewChangedNotifier.getNotifier().addListener(this);
		DayNightNotifier.getNotifier().addListener(this);
		RouteNotifier.getNotifier().addListener(this);
		ZoomNotifier.getNotifier().addListener(this);
		NavigateNotifier.getNotifier().addListener(this);
		WholeViewNotifier.getNotifier().addListener(this);
		LocationNotifier.getNotifier().addListener(this);
		return this;
	}
	void destroy() {
		drawer = null;
		MapViewChangedNotifier.getNotifier().removeListener(this);
		DayNightNotifier.getNotifier().removeListener(this);
		RouteNotifier.getNotifier().removeListener(this);
		ZoomNotifier.getNotifier().removeListener(this);
		NavigateNotifier.getNotifier().removeListener(this);
		WholeViewNotifier.getNotifier().removeListener(this);
		LocationNotifier.getNotifier().removeListener(this);
	}
	
	/**
	 * Based on the longer side of the map. For an 800x480 map wh is 800, so all zoom offsets are
	 * (200, 0) and the normal offsets are (0, 200), (0, 100) and (0, 100). This overwrites any
	 * values set by setCarPosOffsetWhenZoomShown.
	 */
	void updateOffsets(MapObject map) {
		int w = map.getWidth();
		int h = map.getHeight();
		int wh = (w > h) ? w : h;
		/* 车标偏移 */
		zoomOffsets[0][0] = wh >> 2;
		zoomOffsets[0][1] = 0;

		zoomOffsets[1][0] = wh >> 2;
		zoomOffsets[1][1] = 0;

		zoomOffsets[2][0] = wh >> 2;
		zoomOffsets[2][1] = 0;

		normalOffsets[0][0] = 0;
		normalOffsets[0][1] = wh >> 2;   

		normalOffsets[1][0] = 0;
		normalOffsets[1][1] = wh >> 3;

		normalOffsets[2][0] = 0;
		normalOffsets[2][1] = wh >> 3;
	}
	/**
	 * 进入缩放图后设置车标位置
	 */
	public void setCarPosOffsetWhenZoomShown(int[][] zoom, int[][] normal) {
		// Copies values, so later edits to the caller's arrays have no effect. Both arrays need at
		// least three rows of two ints.
		for (int i = 0; i < 3; ++i) {
			zoomOffsets[i][0] = zoom[i][0];
			zoomOffsets[i][1] = zoom[i][1];
			normalOffsets[i][0] = normal[i][0];
			normalOffsets[i][1] = normal[i][1];
		}
	}
	/**
	 * 车标绘制器
	 * @param drawer
	 */
	public void installDrawer(ICarObjectDrawer drawer) {
		// Passing null restores the default drawer.
		this.drawer = (drawer == null) ? defaultDrawer : drawer;
	}
	/**
	 * 获得车标绘制器
	 */
	public ICarObjectDrawer getInstallDrawer() {
		// Returns null while the default drawer is installed, so the default is never exposed.
		return this.drawer != defaultDrawer ? this.drawer : null;
	}
	boolean isCarAt(GaoCoordinate coordinate) {
		MapEngine.MEK_GetCarInfo(carInfo);
		boolean same = (carInfo.lLon == coordinate.getLongitude() && carInfo.lLat == coordinate
				.getLatitude());
		return same;
	}
	/**
	 * Returns false without moving the map when the car already sits exactly on the coordinate;
	 * otherwise calls MEK_MoveMap with mode 3 and returns true.
	 */
	boolean locateTo(GaoCoordinate coordinate) {
		boolean result;
		if (isCarAt(coordinate)) {
			result = false;
		} else {
			MapEngine.MEK_MoveMap(3, coordinate
					.getLongitude(), coordinate.getLatitude());
			result = true;
		}
		return result;
	}
	/**
	 * 移动车标和地图到指定经纬度。
	 * @param gpsinfo
	 */
	public boolean locateTo(GPSINFO gpsinfo) {
		// Builds a GPS record with gyro data marked unusable. The engine result is only logged,
		// and the method returns true whatever it is.
		GPSDRINFO gpsdr = new GPSDRINFO();
		GPSINFO.fill(gpsdr.Gps, gpsinfo);
		gpsdr.Gyro.lUseable	= 0;		// 陀螺仪数据是否可用; 0 不可用 1 可用
		gpsdr.Gyro.ldAngle	= 0;		// 角度变化
		gpsdr.Gyro.ldPules	= 0;		// 脉冲变化的计数
		gpsdr.Gyro.ldTime	= 100;		// 积分时间 单位毫秒
		gpsdr.dwFlag	= 1;		// 标志
		int result = MapEngine.MEK_DispatchGpsDR(gpsdr, gpsdr.Gps.lLon, gpsdr.Gps.lLat);
		if(Tool.LOG)Tool.LOG_I("middleware", "[CarObject]CarObject.locateTo" + ".MEK_DispatchGpsDR=" + gpsdr.Gps.lLon + ","
				+ gpsdr.Gps.lLat + ",,," + result);
		return true;
	}
	boolean readData() {
		return true;
	}
	void draw(Canvas canvas, Rect rect) {
		// Car position and angle are read from the engine on every draw, while status and day come
		// from the cached fields.
		MapEngine.MEK_GetCarInfo(carInfo);
		carDrawInfo.x = carInfo.nScrX;
		carDrawInfo.y = carInfo.nScrY;
		carDrawInfo.angle = carInfo.lAngle;
		carDrawInfo.status = status;
		carDrawInfo.isDay = day;
		carDrawInfo.viewmode = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
		carDrawInfo.rect = rect;
		
		drawer.draw(canvas, carDrawInfo);
	}
	/**
	 * Uses the caller's info as is, with no engine read.
	 */
	void draw(Canvas canvas, CarDrawInfo info) {
		drawer.draw(canvas, info);
	}
	int getStatus() {
		return status;
	}
	boolean isDay() {
		return day;
	}
	private void updatePosition(MapObject map, RectObject rect) {
		calcCarCoordinate(map, rect, carCoordinate);
		setCarPosition(carCoordinate.getCoordinateX(), carCoordinate.getCoordinateY());
	}
	private void setCarPosition(int x, int y) {
		// Packs y into the high 16 bits and x into the low 16. For example, x=240 and y=533 give
		// 533*65536+240 = 34930928. Only the low 16 bits of each value are kept.
		MapEngine.MEK_SetParam(Const.GD_CAR_POS, ((y << 16) & 0xffff0000)
				| (x & 0x0000ffff));
		if(Tool.LOG)Tool.LOG_D("middleware", "[CarObject]" + "CarObject.setPostion(" + x + "," + y + ")");
	}
	/**
	 * 计算出本地地图图时车标的坐标
	 */
	void calcCarCoordinate(MapObject mapObj, RectObject rectObj, ScrCoordinate carCoordinate) {
		// Example: view mode 1, a 480x800 map and a shown rect. This gives x=240 and
		// y=(int)(1600/3.0)=533. Because width<height, the normal offsets row 1 applies, (0,100)
		// after updateOffsets, so the result is (240,633) plus the map's left and top.
		int viewMode = mapObj.getViewMode();
		int width = mapObj.getWidth();
		int height = mapObj.getHeight();
		int x = width >> 1;
		int y = 0;
		switch (viewMode) {
		case 0:
			y = height >> 1;
			break;
		default:
			y = (int)((double) 2 * height / 3);
			break;
		}

		// Offsets apply only when a zoom or whole-view rect is passed. The row is chosen by
		// orientation: normalOffsets for portrait, zoomOffsets otherwise.
		if (rectObj != null) {
			if (width < height)
			{
				x += normalOffsets[viewMode][0];
				y += normalOffsets[viewMode][1];
			} else
			{
				x += zoomOffsets[viewMode][0];
				y += zoomOffsets[viewMode][1];
			}
		}

		x += mapObj.getLeft();
		y += mapObj.getTop();

		carCoordinate.setCoordinate(x, y);
	}
	/**
	 * Whole view takes precedence over zoom when both flags are set.
	 */
	private void updatePositionForState() {
		if (wholeViewShown) {
			updatePosition(MapObject.getObject(), WholeViewObject.getObject());
		} else if (zoomShown) {
			updatePosition(MapObject.getObject(), ZoomObject.getObject());
		} else {
			updatePosition(MapObject.getObject(), null);
		}
	}

	@Override
	public void onEventOccured(Notifier notifier, Object param) {
		// Only the zoom and whole-view branches use this flag.
		boolean changed = false;
		if (notifier instanceof MapViewChangedNotifier) {
			MapObject mapObj = null;
			RectObject rectObj = null;
			if (param instanceof MapObject) {
				mapObj = (MapObject) param;
				// Here the zoom rect is taken from ZoomObject.isShown() instead of the zoomShown
				// flag, and zoom is checked before whole view.
				rectObj = ZoomObject.getObject().isShown()
						? ZoomObject.getObject()
						: null;
				if (rectObj == null) {
					rectObj = wholeViewShown ? WholeViewObject.getObject() : null;
				}
				updatePosition(mapObj, rectObj);
			}
		} else if (notifier instanceof ZoomNotifier) {
			int shown = -1;
			if (param instanceof Integer) {
				shown = ((Integer) param).intValue();
				// Values other than 0 and 1 leave the flag unchanged and skip the position update.
				if (shown == 0) {
					zoomShown = false;
					changed = true;
				} else if (shown == 1) {
					zoomShown = true;
					changed = true;
				}

				if (changed) {
					updatePositionForState();
				}
			}
		} else if (notifier instanceof WholeViewNotifier) {
			int shown = -1;
			if (param instanceof Integer) {
				shown = ((Integer) param).intValue();
				if (shown == 0) {
					wholeViewShown = false;
					changed = true;
				} else if (shown == 1) {
					wholeViewShown = true;
					changed = true;
				}

				if (changed) {
					updatePositionForState();
				}
			}
		} else if (notifier instanceof DayNightNotifier) {
			if (param instanceof Integer) {
				int mode = ((Integer) param).intValue();
				// Mode 0 means day; any other integer means night.
				day = (mode == 0);
			}
		} else if(notifier instanceof RouteNotifier) {
			if (param instanceof NotifierParam) {
				int action = ((NotifierParam)param).mType;
				// For action 2, the car and map are moved to the route's start node with
				// MEK_MoveMap modes 1 then 3. This is skipped when the car is already exactly
				// there.
				if (action == 2) {
					ROADINFO startNodf = ((PathObject)((NotifierParam)param).mObject).getStartNode();
					if (startNodf != null) {
						MapEngine.MEK_GetCarInfo(carInfo);
						if(carInfo.lLon==startNodf.lLon &&
								carInfo.lLat==startNodf.lLat) {
							if(Tool.LOG)Tool.LOG_D("middleware", "[CarObject]CarObject.onEventOccured() same");
						} else {
							MapEngine.MEK_MoveMap(1, startNodf.lLon, startNodf.lLat);
							MapEngine.MEK_MoveMap(3, startNodf.lLon, startNodf.lLat);
							if(Tool.LOG)Tool.LOG_D("middleware", "[CarObject]CarObject.onEventOccured() MM_SET_CAR");
						}
					}
				}
			}
		} else if(notifier instanceof NavigateNotifier) {
			if (param instanceof NotifierParam) {
				NotifierParam notifierParam = (NotifierParam) param;
				Object obj = ((NotifierParam)param).mObject;
				// Only events whose object is a MockNavigate change status. Type 0 saves the
				// current status and sets 2, and types 1 or 3 restore it.
				if (obj instanceof MockNavigate) {
					int type = notifierParam.mType;
					if(0 == type) {
						savedStatus = status;
						status = 2;
					} else if(1 == type || 3 == type) {
						status = savedStatus;
					}
				}
			}
		} else if(notifier instanceof LocationNotifier) {
			if (param instanceof NotifierParam) {
				// mObject must be an int[] of length at least 2, with the GPS value at index 1.
				// GPS values 0, 1 and 2 map to status 3, 0 and 1, and other values change nothing.
				// While status is 2 the mapping goes to savedStatus, so the restored status
				// reflects the latest GPS state.
				if(status != 2) {
					if (((NotifierParam)param).mType == 2) {
						int gps = ((int[])((NotifierParam)param).mObject)[1];
						switch(gps) {
						case 0:
							status = 3;
							break;
						case 1:
							status = 0;
							break;
						case 2:
							status = 1;
							break;
						}
					}
				} else {
					if (((NotifierParam)param).mType == 2) {
						int gps = ((int[])((NotifierParam)param).mObject)[1];
						switch(gps) {
						case 0:
							savedStatus = 3;
							break;
						case 1:
							savedStatus = 0;
							break;
						case 2:
							savedStatus = 1;
							break;
						}
					}
				}
			}
		}
	}
}
