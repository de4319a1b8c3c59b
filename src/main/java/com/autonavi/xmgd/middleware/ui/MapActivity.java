/*
 * Hosts the navigation map screen and links it to a shared map middleware. On creation it starts
 * that middleware unless it is restoring state or a subclass opts out. It then wires engine
 * callbacks to overridable onMy* hooks for subclasses to fill in: car, move indicator and sky
 * drawers, the route, search and navigation listeners, and five notifier subscriptions. Subclasses
 * steer the map through IMapController, whose implementation forwards to the MapObject,
 * PathObject, location and TTS singletons and keeps an array of integer control parameters.
 * onSaveInstanceState writes those parameters and three status flags, and a recreated onCreate
 * replays them through setParam. onDestroy detaches everything, and it tears the middleware down
 * only when no configuration retain or state save is pending.
 */
package com.autonavi.xmgd.middleware.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.map.BaseNavigate;
import com.autonavi.xmgd.middleware.map.CarObject;
import com.autonavi.xmgd.middleware.map.CarObject.CarDrawInfo;
import com.autonavi.xmgd.middleware.map.CarObject.ICarObjectDrawer;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.MoveIndicatorObject;
import com.autonavi.xmgd.middleware.map.MoveIndicatorObject.IMoveIndicatorObjectDrawer;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.map.PathObject.PathInfo;
import com.autonavi.xmgd.middleware.map.PathObject.PathNode;
import com.autonavi.xmgd.middleware.map.RealNavigate;
import com.autonavi.xmgd.middleware.map.SkyObject;
import com.autonavi.xmgd.middleware.map.SkyObject.ISkyObjectDrawer;
import com.autonavi.xmgd.middleware.map.SkyObject.SkyDrawInfo;
import com.autonavi.xmgd.middleware.map.WholeViewObject;
import com.autonavi.xmgd.middleware.map.ZoomObject;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.notifier.MapCenterChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.ScreenActiveNotifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.Const;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MAPINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.tts.TtsService;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own sensor listener, where a compass reading only triggers a repaint, and
 * its own listener for the notifiers registered in onCreate; onEventOccured routes each notifier
 * event to a hook or a status flag.
 */
public class MapActivity extends UiActivity implements SensorEventListener,
		Notifier.IEventListener {

	/**
	 * 地图控制接口
	 */
	public static interface IMapController {

		/**
		 * These ids double as indexes into MapControllerImpl.params and into the saved int array,
		 * so they must run from 0 without gaps. PARAM_MAX is the array length: a new id needs
		 * PARAM_MAX raised and its own case in setParam, otherwise setParam rejects it through the
		 * out-of-bounds catch.
		 */
		public static final int PARAM_DRAWCAR_IN_MAP = 0; /* 地图面板上绘制车标 */
		public static final int PARAM_DRAWCAR_IN_ZOOM = 1; /* 局部放大面板上绘制车标，缺省0 */
		public static final int PARAM_DRAWCAR_IN_WHOLEVIEW = 2; /* 鸟瞰面板上绘制车标，缺省0 */
		public static final int PARAM_DRAW_MOVE_INDICATOR = 3; /* 绘制移动地图指示 */
		public static final int PARAM_DRAW_SKY = 4; /* 绘制天空盒 */
		public static final int PARAM_GPS = 5; /* 从GPS接收点信息 */
		public static final int PARAM_MOVE_MAP_BITMAP = 6; /* move map bitmap, 缺省0 */
		public static final int PARAM_MOCK_LOOP = 7; /* 模拟导航循环 */
		public static final int PARAM_GPS_TRACKER = 8; /* GPS跟踪模式 */
		public static final int PARAM_REALTRAFFIC = 9; /* 实时交通 */
		public static final int PARAM_FREEZE_MAP = 10; /* 地图画面是否冻结 */
		public static final int PARAM_MAX = 11; /* 已有参数数量 */

		/**
		 * 设置控制参数
		 * 
		 * @param id
		 *            参数id
		 * @param value
		 *            要设置的值
		 * @return 如果成功，返回true
		 */
		public boolean setParam(int id, int value);

		/**
		 * 读取控制参数
		 * 
		 * @param id
		 *            参数id
		 * @return 参数值
		 */
		public int getParam(int id);

		public Setting getPreferenceSetting();

		/**
		 * 获取般图中心点坐标(高德)
		 */
		public void getMapCenter(GaoCoordinate gaoCoordinate);

		/**
		 * 获取车标坐标(高德)
		 */
		public void getCarCenter(GaoCoordinate gaoCoordinate);

		/**
		 * 获取车标位置的道路名称
		 * @return 道路名称
		 */
		public String getCurrentRoadName();
		
		/**
		 * 放大
		 * 
		 * @return true: 放大动作执行
		 */
		public boolean zoomIn();

		/**
		 * 缩小
		 * 
		 * @return true: 缩小动作执行
		 */
		public boolean zoomOut();

		/**
		 * 能否放大
		 * 
		 * @return true: 可能放大
		 */
		public boolean canZoomIn();

		/**
		 * 能否缩小
		 * 
		 * @return true: 可能缩小
		 */
		public boolean canZoomOut();

		/** 获取当前缩放比例尺级别 */
		public int getScale();

		/**
		 * 仰角向上
		 * 
		 * @return true: 仰角向上动作执行
		 */
		public boolean elevationUp();

		/**
		 * 仰角向下
		 * 
		 * @return true: 仰角向下动作执行
		 */
		public boolean elevationDown();

		/**
		 * 仰角能否向上
		 * 
		 * @return true: 可能向上
		 */
		public boolean canElevationUp();

		/**
		 * 仰角能否向下
		 * 
		 * @return true: 可能向下
		 */
		public boolean canElevationDown();

		/**
		 * 切换下一个视图模式
		 * 
		 * @return true: 动作执行
		 */
		public boolean switchNextViewMode();

		public int getViewMode();

		/**
		 * 地图移动
		 * 
		 * @param gaoCoordinate
		 *            移动到的坐标(高德)
		 * @return true, 移动成功, false移动失败
		 */
		public boolean moveTo(GaoCoordinate gaoCoordinate);

		/**
		 * 移动地图返回，移动成功后通过该方法返回车标点
		 * 
		 * @return true, 移动成功, false移动失败
		 */
		public boolean moveBack();

		/**
		 * 车标移动
		 * 
		 * @param gaoCoordinate
		 *            移动到的坐标(高德)
		 * @return true, 移动成功, false移动失败
		 */
		public boolean locateTo(GaoCoordinate gaoCoordinate);

		/**
		 * 模拟GPS信息输入，通过该方法可以实现车标移动地图移动的效果
		 * 
		 * @param gpsInfo
		 *            移动到的GPS信息
		 * @return true, 移动成功, false移动失败
		 */
		public boolean locateTo(GPSINFO gpsInfo);

		/**
		 * 重新开始车标定位，执行此方法后返回一个新的车标点， 车标将重新开始主动定位（有GPS信息输入或网络输入）
		 * 
		 * @return true, 移动成功, false移动失败
		 */
		public boolean locateTo();

		/** 添加起点，返回值true: 成功 */
		public boolean addStartNode(GaoCoordinate giPoint, byte[] name);

		/** 添加途经点,index:=0将插入在起点之后 返回值true: 成功 */
		public boolean addMiddleNode(GaoCoordinate giPoint, byte[] name,
				int index);

		/** 添加终点 返回值true: 成功 */
		public boolean addEndNode(GaoCoordinate giPoint, byte[] name);

		/** 等待路径计算完成后方可调用 */
		public PathObject.PathInfo planRoute();

		/** 请求路径计算,返回值true: 成功 */
		public boolean requestPlanRoute();

		/** 获取路径节点列表,在请求路径计算后或计算成功后可调用,返回值:列表 */
		public PathObject.PathNode[] getPathNodeList();

		/** 清除路径 */
		public boolean clearRoute();

		/**
		 * 开始模拟导航
		 * 
		 * @param speed
		 *            速度值
		 * @return 是否成功
		 */
		public boolean startMock(int speed);

		/**
		 * 停止模拟导航
		 * 
		 * @return 是否成功
		 */
		public boolean stopMock();

		/**
		 * 开始真实导航
		 * 
		 * @return 是否成功
		 */
		public boolean startNavigate();

		/**
		 * 停止真实导航
		 * 
		 * @return 是否成功
		 */
		public boolean stopNavigate();

		/**
		 * 请求当前GPS位置,结果在监听器的 onMyLocationUpdate 方法中返回.
		 * 
		 * @return 是否成功执行. 如果返回false, 则不会调用 onMyLocationUpdate
		 */
		public boolean requestMyLocation();

		/**
		 * 播放TTS
		 * 
		 * @param text
		 *            要播放的语音串
		 */
		public void playTTS(String text);

		/**
		 * 播放TTS
		 * 
		 * @param text
		 *            要播放的语音串
		 */
		public void playTTS(byte[] text);

		/**
		 * 停止播放TTS
		 */
		public void stopTTS();

		/**
		 * 判断当前是否为夜晚
		 * 
		 * @return true: 晚上
		 */
		public boolean isNight();
	}

	/**
	 * Each drawer adapter forwards the engine's draw call straight to the matching onMyDraw hook.
	 * setParam installs an adapter only while its parameter is 1, and onDestroy uninstalls all of
	 * them.
	 */
	private final class CarInMapDrawer implements CarObject.ICarObjectDrawer {
		@Override
		public void draw(Canvas canvas, CarDrawInfo drawInfo) {
			onMyDrawCarInMap(canvas, drawInfo);
		}
	}

	/**
	 * Installed on the zoom panel's car object by PARAM_DRAWCAR_IN_ZOOM.
	 */
	private final class CarInZoomDrawer implements CarObject.ICarObjectDrawer {
		@Override
		public void draw(Canvas canvas, CarDrawInfo drawInfo) {
			onMyDrawCarInZoom(canvas, drawInfo);
		}
	}

	/**
	 * Installed on the whole-view panel's car object by PARAM_DRAWCAR_IN_WHOLEVIEW.
	 */
	private final class CarInWholeViewDrawer implements
			CarObject.ICarObjectDrawer {
		@Override
		public void draw(Canvas canvas, CarDrawInfo drawInfo) {
			onMyDrawCarInWholeView(canvas, drawInfo);
		}
	}

	/**
	 * Installed on the map's move indicator object by PARAM_DRAW_MOVE_INDICATOR.
	 */
	private final class MoveIndicatorDrawer implements
			MoveIndicatorObject.IMoveIndicatorObjectDrawer {
		@Override
		public void draw(Canvas canvas,
				MoveIndicatorObject.MoveIndicatorDrawInfo middle) {
			onMyDrawMoveIndicator(canvas, middle);
		}
	}

	/**
	 * Installed on the map's sky object by PARAM_DRAW_SKY.
	 */
	private final class SkyDrawer implements SkyObject.ISkyObjectDrawer {
		@Override
		public void draw(Canvas canvas, SkyObject.SkyDrawInfo drawInfo) {
			onMyDrawSky(canvas, drawInfo);
		}
	}

	/**
	 * Bracket route planning with an orientation lock: the orientation is locked when planning is
	 * about to start and unlocked on finish. The finish object is cast to PathInfo before it is
	 * handed to the hook.
	 */
	private final class RoutePlanListener implements IProgressListener {
		@Override
		public void onFinish(Object obj) {
			// The unlock happens before the hook, so the hook already runs with rotation allowed
			// again.
			unlockCurrentOrientation();
			onMyRoutePlanCompleted((PathInfo) obj);
		}

		@Override
		public void onProgressUpdate(int value) {
		}

		@Override
		public void onWillStart() {
			lockCurrentOrientation();
		}
	}

	/**
	 * Same lock and unlock pattern as route planning, but for POI searches; the finish object is
	 * cast to a POI array.
	 */
	private final class SearchListener implements IProgressListener {
		@Override
		public void onFinish(Object obj) {
			unlockCurrentOrientation();
			onMySearchCompleted((POI[]) obj);
		}

		@Override
		public void onProgressUpdate(int value) {
		}

		@Override
		public void onWillStart() {
			lockCurrentOrientation();
		}

	}

	/**
	 * Forwards every simulated-navigation event unchanged to its onMyMock hook. The admin-code
	 * change goes to the same hook that real navigation and map-center changes use.
	 */
	private final class MockNavigateListener implements BaseNavigate.INavigateListener {
		@Override
		public void onCompleted() {
			onMyMockCompleted();
		}

		@Override
		public void onPause() {
			onMyMockPause();
		}

		@Override
		public void onRepeat(int count) {
			onMyMockRepeat(count);
		}

		@Override
		public void onResume() {
			onMyMockResume();
		}

		@Override
		public void onRunning(BaseNavigate.NavigateInfo info) {
			onMyMockRunning(info);
		}

		@Override
		public void onStart() {
			onMyMockStart();
		}

		@Override
		public void onStop() {
			onMyMockStop();
		}

		@Override
		public void onAdminChanged(int oldAdmincode, int newAdmincode) {
			onMyAdminChanged(oldAdmincode, newAdmincode);
		}
	}

	/**
	 * Forwards real-navigation events to the onMyNavigate hooks. Deviation re-planning (the leeway
	 * callbacks) locks the orientation before it starts and unlocks it once the new path arrives,
	 * as in route planning.
	 */
	private final class RealNavigateListener implements RealNavigate.IRealNavigateListener {
		@Override
		public void onAfterLeeway(PathObject.PathInfo pathInfo) {
			unlockCurrentOrientation();
			onMyNavigateAfterLeeway(pathInfo);
		}

		@Override
		public void onBeforeLeeway() {
			lockCurrentOrientation();
			onMyNavigateBeforeLeeway();
		}

		@Override
		public boolean onNeedGpsInfo(GPSINFO gpsInfo, boolean[] newDirection) {
			// The navigator takes each position from the subclass. The default hook returns false,
			// and by its documentation navigation then does not proceed.
			return onMyNavigateNeedGpsInfo(gpsInfo, newDirection);
		}

		@Override
		public void onCompleted() {
			onMyNavigateCompleted();
		}

		@Override
		public void onPause() {
			onMyNavigatePause();
		}

		/**
		 * Repeat events are ignored for real navigation; only the mock listener forwards them.
		 */
		@Override
		public void onRepeat(int count) {
		}

		@Override
		public void onResume() {
			onMyNavigateResume();
		}

		@Override
		public void onRunning(BaseNavigate.NavigateInfo info) {
			onMyNavigateRunning(info);
		}

		@Override
		public void onStart() {
			onMyNavigateStart();
		}

		@Override
		public void onStop() {
			onMyNavigateStop();
		}

		@Override
		public void onAdminChanged(int oldAdmincode, int newAdmincode) {
			onMyAdminChanged(oldAdmincode, newAdmincode);
		}
	}

	/**
	 * Implements the controller by delegating to engine singletons. Only setParam holds logic of
	 * its own: it turns the integer parameters into drawer installs, GPS connection and engine
	 * settings.
	 */
	private final class MapControllerImpl implements IMapController {
		/**
		 * Holds the last value written per id. The value is kept even when applying it failed,
		 * because the store happens before the switch; getParam and saveMapState read it back.
		 */
		private int params[] = new int[PARAM_MAX];

		public boolean setParam(int id, int value) {
			try {
				// Storing first also means an out-of-range id throws right here, before any side
				// effect, and the catch below turns that into false.
				params[id] = value;
				switch (id) {
				case PARAM_DRAWCAR_IN_MAP:
					// Only 1 installs the drawer; 0 or any other value uninstalls it. The same
					// rule holds for the other drawer cases below.
					if (value == 1) {
						MapObject.getObject().getCarObject()
								.installDrawer(carInMapDrawer);
					} else {
						MapObject.getObject().getCarObject().installDrawer(null);
					}
					break;
				case PARAM_DRAWCAR_IN_ZOOM:
					if (value == 1) {
						ZoomObject.getObject().getCarObject()
								.installDrawer(carInZoomDrawer);
					} else {
						ZoomObject.getObject().getCarObject()
								.installDrawer(null);
					}
					break;
				case PARAM_DRAWCAR_IN_WHOLEVIEW:
					if (value == 1) {
						WholeViewObject.getObject().getCarObject()
								.installDrawer(carInWholeViewDrawer);
					} else {
						WholeViewObject.getObject().getCarObject()
								.installDrawer(null);
					}
					break;
				case PARAM_DRAW_MOVE_INDICATOR:
					if (value == 1) {
						MapObject.getObject().getMoveIndicatorObject()
								.installDrawer(moveIndicatorDrawer);
					} else {
						MapObject.getObject().getMoveIndicatorObject()
								.installDrawer(null);
					}
					break;
				case PARAM_DRAW_SKY:
					if (value == 1) {
						MapObject.getObject().getSkyObject()
								.installDrawer(skyDrawer);
					} else {
						MapObject.getObject().getSkyObject()
								.installDrawer(null);
					}
					break;
				case PARAM_GPS:
					if (value == 1) {
						// Returns the connect or disconnect result itself rather than true. The
						// stored value stays even when that call fails.
						return LocationNotifier.getNotifier().connect(
								App.getApp().getApplicationContext());
					} else {
						return LocationNotifier.getNotifier().disconnect();
					}
				case PARAM_MOVE_MAP_BITMAP:
					// Only recorded in params; it has no other effect here.
					break;
				case PARAM_MOCK_LOOP:
					// The raw value is passed on as the loop limit.
					MapObject.getObject().getMockNavigate().setMaxLoop(value);
					break;
				case PARAM_GPS_TRACKER:
					MapObject.getObject().getGpsTracker().setTrackerMode(value);
					break;
				case PARAM_REALTRAFFIC:
					MapObject.getObject().getRealTrafficObject().setOpen(value);
					break;
				case PARAM_FREEZE_MAP:
					// If no map view is attached yet, the value is still recorded, but the freeze
					// is not applied and false is returned.
					if (mapView != null) {
						mapView.freezeMap = value == 1;
					} else {
						return false;
					}
					break;
				default:
					return false;
				}

				return true;
			} catch (ArrayIndexOutOfBoundsException exception) {
				return false;
			}
		}

		public int getParam(int id) {
			try {
				// An out-of-range id reads as 0, the same as a parameter that was never set.
				return params[id];
			} catch (ArrayIndexOutOfBoundsException exception) {
				return 0;
			}
		}

		public Setting getPreferenceSetting() {
			return Setting.getObject();
		}

		public void getMapCenter(GaoCoordinate gaoCoordinate) {
			MapObject.getObject().getMapCenter(gaoCoordinate);
		}

		public void getCarCenter(GaoCoordinate gaoCoordinate) {
			MapObject.getObject().getCarCenter(gaoCoordinate);
		}

		public String getCurrentRoadName() {
			return MapObject.getObject().getCurrentRoadName();
		}
		
		public boolean zoomIn() {
			return MapObject.getObject().zoomIn();
		}

		public boolean zoomOut() {
			return MapObject.getObject().zoomOut();
		}

		public boolean canZoomIn() {
			return MapObject.getObject().canZoomIn();
		}

		public boolean canZoomOut() {
			return MapObject.getObject().canZoomOut();
		}

		public int getScale() {
			// Reads the scale level straight from the engine rather than through MapObject.
			return MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
		}

		public boolean elevationUp() {
			return MapObject.getObject().up();
		}

		public boolean elevationDown() {
			return MapObject.getObject().down();
		}

		public boolean canElevationUp() {
			return MapObject.getObject().canUp();
		}

		public boolean canElevationDown() {
			return MapObject.getObject().canDown();
		}

		public boolean switchNextViewMode() {
			return MapObject.getObject().switchNextViewMode();
		}

		public int getViewMode() {
			return MapObject.getObject().getViewMode();
		}

		public boolean moveTo(GaoCoordinate gaoCoordinate) {
			return MapObject.getObject().moveTo(gaoCoordinate);
		}

		public boolean moveBack() {
			return MapObject.getObject().moveBack();
		}

		public boolean locateTo(GaoCoordinate gaoCoordinate) {
			return MapObject.getObject().locateTo(gaoCoordinate);
		}

		public boolean locateTo(GPSINFO gpsInfo) {
			return MapObject.getObject().locateTo(gpsInfo);
		}

		public boolean locateTo() {
			// Reads the engine's current map info and relocates the car to its lLon/lLat.
			MAPINFO mapinfo = new MAPINFO();
			MapEngine.MEK_GetMapInfo(mapinfo);
			GaoCoordinate gaoCoordinate = new GaoCoordinate(mapinfo.lLon,
					mapinfo.lLat);
			return MapObject.getObject().locateTo(gaoCoordinate);
		}

		public boolean addStartNode(GaoCoordinate giPoint, byte[] name) {
			return MapObject.getObject().getPathObject()
					.addStartNode(giPoint, name);
		}

		public boolean addMiddleNode(GaoCoordinate giPoint, byte[] name,
				int index) {

			return MapObject.getObject().getPathObject()
					.addMiddleNode(giPoint, name, index);
		}

		public boolean addEndNode(GaoCoordinate giPoint, byte[] name) {

			return MapObject.getObject().getPathObject()
					.addEndNode(giPoint, name);
		}

		public PathNode[] getPathNodeList() {
			return MapObject.getObject().getPathObject().getPathNodeList();
		}

		public PathInfo planRoute() {
			return MapObject.getObject().getPathObject().planOneRoute();
		}

		/** 请求路径计算 */
		public boolean requestPlanRoute() {
			return MapObject.getObject().getPathObject().requestPlanOneRoute();
		}

		/** 清除路径 */
		public boolean clearRoute() {
			return MapObject.getObject().getPathObject().clearRoute();
		}

		@Override
		public boolean startMock(int speed) {
			// Simulates along the current path object and reports through mockNavigateListener,
			// which onCreate also sets on the mock navigator.
			return MapObject
					.getObject()
					.getMockNavigate()
					.start(MapObject.getObject().getPathObject(),
							mockNavigateListener, speed);
		}

		@Override
		public boolean stopMock() {
			return MapObject.getObject().getMockNavigate().stop();
		}

		@Override
		public boolean startNavigate() {
			// Runs real navigation over the current path object; its positions come from
			// onMyNavigateNeedGpsInfo through realNavigateListener.
			return MapObject.getObject().getRealNavigate()
					.start(MapObject.getObject().getPathObject(),
							realNavigateListener, 250);
		}

		@Override
		public boolean stopNavigate() {
			return MapObject.getObject().getRealNavigate().stop();
		}

		@Override
		public boolean requestMyLocation() {
			int error = LocationNotifier.getNotifier().requestMyLocation(
					App.getApp().getApplicationContext());
			// Only the error codes -1 and -2 count as failure: for example, 0 or 1 returns true
			// and -2 returns false.
			return error != -1
					&& error != -2;
		}

		@Override
		public void playTTS(byte[] text) {
			// A request made while speech is playing is dropped, not queued.
			if (!TtsService.getService().isPlaying()) {
				TtsService.getService().play(text);
			}
		}

		@Override
		public void playTTS(String text) {
			// Converts with Tool.getBytes and goes through the byte version, so the same
			// drop-while-playing rule applies.
			byte[] byteText = Tool.getBytes(text);
			playTTS(byteText);
		}

		@Override
		public void stopTTS() {
			// Stops only when something is playing, so an idle service is left untouched.
			if (TtsService.getService().isPlaying()) {
				TtsService.getService().stop();
			}
		}

		@Override
		public boolean isNight() {
			// Only a judge result of 1 counts as night; any other result is day.
			return DayNightNotifier.judge() == 1;
		}
	}

	/**
	 * Created only when the middleware was created successfully, so it can be null; saveMapState
	 * checks for that.
	 */
	private IMapController mapController;
	private IProgressListener searchListener;
	private IProgressListener routePlanListener;
	private ICarObjectDrawer carInMapDrawer;
	private ICarObjectDrawer carInZoomDrawer;
	private ICarObjectDrawer carInWholeViewDrawer;
	private IMoveIndicatorObjectDrawer moveIndicatorDrawer;
	private ISkyObjectDrawer skyDrawer;
	private BaseNavigate.INavigateListener mockNavigateListener;
	private RealNavigate.IRealNavigateListener realNavigateListener;
	/**
	 * Set only by attachMapView, which every setContentView variant calls; it stays null until a
	 * view carrying the map tag is found.
	 */
	private MapView mapView;
	/**
	 * Created at the end of onCreate, so an early return there leaves it null; onStop and onResume
	 * check for null for this reason.
	 */
	private OrientationSensor compassHelper;
	/**
	 * Last admin code seen at the map center. onEventOccured compares it with the current code to
	 * detect a region change.
	 */
	private int mapCenterAdmincode;
	/**
	 * Set by onRetainNonConfigurationInstance. While it is true, onDestroy keeps the middleware
	 * alive for the next instance.
	 */
	private boolean retainingConfig;
	/**
	 * Set by onSaveInstanceState and cleared by onResume and willFinish. While it is true,
	 * onDestroy keeps the middleware, because a restore is expected.
	 */
	private boolean savingState;
	/**
	 * Lets onStart push the initial day/night mode exactly once for a fresh start.
	 */
	private boolean pendingDayNightInit;
	/**
	 * Three status flags that are saved and restored by position in the order mapCenterFlag,
	 * gpsFixed, routeActive.
	 */
	private boolean mapCenterFlag;
	private boolean gpsFixed;
	private boolean routeActive;
	/**
	 * The bundle given to onCreate. attachMapView uses it to restore view state, and onStart uses
	 * it to skip the day/night setup after a restore.
	 */
	Bundle savedState;
	/**
	 * Once set, onCreate and onDestroy of this instance skip all middleware work.
	 */
	private boolean processKilled;
	/**
	 * Static, so one controller outlives activity recreation. It is reset on a fresh start and on
	 * final teardown, and reused otherwise.
	 */
	private static PoiController poiController;

	/**
	 * Static foreground flag. It is set in onStart (on success), onResume and onNewIntent, and
	 * cleared in onStop, onPause and final teardown.
	 */
	public static boolean isMapOnForeground = false;

	public IMapController getMapController() {
		return mapController;
	}
	
	public PoiController getPoiController() {
		return poiController;
	}

	private final void attachMapView() {
		// A second attach destroys the previous view first, so two map views are never alive
		// together.
		if (mapView != null) {
			// 第二次附加视图，防止没有对mapView进行回收
			mapView.onDestroy();
		}

		// The map view is found by tag anywhere in the decor view, so a subclass layout only needs
		// to carry that tag on its MapView.
		View view = getWindow().getDecorView();
		if (view instanceof ViewGroup) {
			View mapViewTmp = ((ViewGroup) view).findViewWithTag(new String(
					"toothmonkey"));

			if (mapViewTmp instanceof MapView) {
				mapView = (MapView) mapViewTmp;
				// Restores the view's own saved state only when the activity is being recreated.
				if (savedState != null) {
					mapView.onMyRestoreInstanceState(savedState);
				}
				mapView.repaint(true);
			}
		}
	}

	/**
	 * Every setContentView variant re-runs attachMapView, so the map view is picked up whatever
	 * form the layout takes.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		attachMapView();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		attachMapView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		attachMapView();
	}

	/** 进程被杀的处理 */
	@Override
	protected void onUiProcessKilled(boolean killIt) {
		super.onUiProcessKilled(killIt);
		// Only true sets the flag; a later call with false does not clear it for this instance.
		if (killIt) {// 通知中间件进程被杀
			processKilled = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass runs first, so processKilled already reflects its handling when it is
		// checked below.
		super.onCreate(savedInstanceState);

		if (processKilled) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware",
						"[MapActivity]MapActivity.onCreate return by ProcessKilled.");
			}
			return;
		}

		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[MapActivity]MapActivity onCreate");
		}

		// Returning false skips the middleware, the controller and the compass helper; the
		// subclass is then expected to create the middleware itself.
		boolean createMap = onMyAppPreCreate();
		if (!createMap) {
			return;
		}

		if (Tool.LOG) {
			Tool.LOG_I(
					"middleware",
					"[MapActivity]MapActivity:"
							+ (savedInstanceState == null ? "null"
									: "not null") + ",App.instance="
							+ (App.instance == null ? "null" : "not null"));
		}

		// Armed here and consumed in onStart, so the initial theme is applied after the window
		// starts.
		pendingDayNightInit = true;
		savedState = savedInstanceState;

		// Fresh start: the static POI controller is reset and the middleware is created, unless
		// the developer creates it directly.
		if (savedInstanceState == null) {
			poiController = null;
			if (!App.getApp().isDeveloperCall()) {
				if (Tool.LOG) {
					Tool.LOG_I("middleware",
							"[MapActivity]onCreate-----------App.getApp().create");
				}
				App.getApp().create(getApplicationContext());
			}

			if (App.getApp().hasCreateSuccess()) {
				// The hook receives status 0 on success, or 1 with App's last error text on
				// failure.
				onMyAppCreate(0, null);
				App.getApp().onConfigurationChanged(
						getResources().getConfiguration());
			} else {
				onMyAppCreate(1, App.getLastError());
			}
		} else {
			// Restore path: if the middleware instance is gone, nothing is rebuilt, so the
			// controller and listeners stay null.
			if (App.instance == null) {
				return;
			}

			App.getApp().onConfigurationChanged(
					getResources().getConfiguration());
		}

		if (App.getApp().hasCreateSuccess()) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// The controller and adapters are built before anything registers them, because the
			// setParam calls in restoreMapState install these drawer fields.
			mapController = new MapControllerImpl();
			searchListener = new SearchListener();
			routePlanListener = new RoutePlanListener();
			mockNavigateListener = new MockNavigateListener();
			realNavigateListener = new RealNavigateListener();
			carInMapDrawer = new CarInMapDrawer();
			carInZoomDrawer = new CarInZoomDrawer();
			carInWholeViewDrawer = new CarInWholeViewDrawer();
			moveIndicatorDrawer = new MoveIndicatorDrawer();
			skyDrawer = new SkyDrawer();

			// Attaching the listeners to the shared navigators and path object routes their events
			// to this instance; onDestroy detaches them again.
			MapObject.getObject().getMockNavigate()
					.setListener(mockNavigateListener);
			MapObject.getObject().getRealNavigate()
					.setListener(realNavigateListener);
			MapObject.getObject().getPathObject().setListener(routePlanListener);

			// Kept across recreation so a running search keeps its controller; only the listener
			// is re-pointed at this instance.
			if (poiController == null){
				poiController = new PoiController();
			}
			poiController.setListener(searchListener);

			// The window callback is replaced by the screen-active notifier, which onDestroy tears
			// down.
			getWindow().setCallback(
					ScreenActiveNotifier.getNotifier().create(this));

			LocationNotifier.getNotifier().addListener(this);
			MapCenterChangedNotifier.getNotifier().addListener(this);
			DayNightNotifier.getNotifier().addListener(this);
			SettingChangedNotifier.getNotifier().addListener(this);
			RouteNotifier.getNotifier().addListener(this);

			// Seeds the comparison value, so the first map-center event reports an admin change
			// only if the code really differs.
			mapCenterAdmincode = MapObject.getObject().getMapCenterAdmincode();

			if (savedInstanceState != null) {
				// Replays the saved parameters, so drawers, GPS and engine settings return to
				// their pre-recreation state.
				restoreMapState(savedInstanceState);
			}
		}

		// The compass helper is created even when App creation failed, since onStop and onResume
		// use it.
		compassHelper = new OrientationSensor(getApplicationContext());
		compassHelper.addListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		// Each compass reading only repaints the map; the sensor values themselves are not read
		// here.
		if (mapView != null) {
			mapView.repaint(true);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onDestroy() {
		// The superclass still runs, but the middleware is left as it is.
		if (processKilled) {
			super.onDestroy();
			if (Tool.LOG) {
				Tool.LOG_I("middleware",
						"[MapActivity]MapActivity.onDestroy return by ProcessKilled.");
			}
			return;
		}

		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[MapActivity]MapActivity onDestroy");
		}

		if (App.getApp().hasCreateSuccess()) {
			// Tears down in reverse of onCreate, so the shared singletons stop calling back into
			// this finished instance.
			MapObject.getObject().getMockNavigate().setListener(null);
			MapObject.getObject().getRealNavigate().setListener(null);
			MapObject.getObject().getPathObject().setListener(null);
			poiController.setListener(null);

			MapObject.getObject().getCarObject().installDrawer(null);
			ZoomObject.getObject().getCarObject().installDrawer(null);
			WholeViewObject.getObject().getCarObject().installDrawer(null);
			MapObject.getObject().getMoveIndicatorObject().installDrawer(null);
			MapObject.getObject().getSkyObject().installDrawer(null);

			if (mapView != null) {
				mapView.onDestroy();
			}

			ScreenActiveNotifier.getNotifier().destroy();

			LocationNotifier.getNotifier().removeListener(this);
			MapCenterChangedNotifier.getNotifier().removeListener(this);
			DayNightNotifier.getNotifier().removeListener(this);
			SettingChangedNotifier.getNotifier().removeListener(this);
			RouteNotifier.getNotifier().removeListener(this);
			
			compassHelper.removeListener(this);

			// Example: during a rotation, onRetainNonConfigurationInstance sets retainingConfig
			// and the middleware survives. A plain finish sets neither flag, so the POI controller
			// is dropped and the middleware is destroyed.
			if (!retainingConfig) {
				if (!savingState) {
					if (Tool.LOG) {
						Tool.LOG_I("middleware",
								"[MapActivity]App.getApp().destroy()");
					}
					poiController = null;
					isMapOnForeground = false;
					App.getApp().destroy();
				}
			}

		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[MapActivity]MapActivity onStart");
		}
		if (App.getApp().hasCreateSuccess()) {
			isMapOnForeground = true;

			// Runs only on a fresh start and only once; after a restore, the theme is assumed to
			// be in effect already.
			if (savedState == null && pendingDayNightInit) {
				pendingDayNightInit = false;
				int theme = Setting.getObject().getValue(
						Setting.SETTING_THEMEMODE);
				int dayNight;
				// 0: 白天, 1: 夜晚, 2: 自动判断
				switch (theme) {
				case 2:
					dayNight = mapController.isNight() ? 1
							: 0;
					break;
				case 0:
					dayNight = 0;
					break;
				case 1:
					dayNight = 1;
					break;
				default:
					dayNight = 0;
				}

				onMyDayNightChanged(dayNight);
			}

		}
	}

	@Override
	protected void onStop() {
		isMapOnForeground = false;
		// Stops the compass while the map is hidden; onResume restarts it if the setting allows.
		if (compassHelper != null) {
			compassHelper.stop();
		}
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[MapActivity]MapActivity onStop");
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the foreground cancels a pending save, so a later onDestroy without a new
		// save will destroy the middleware.
		savingState = false;
		isMapOnForeground = true;
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[MapActivity]MapActivity onResume");
		}

		// The compass starts only when the compass setting is 1; later changes are handled in
		// onEventOccured.
		if (compassHelper != null && 1 == Setting.getObject().getValue(
				Setting.SETTING_COMPASS)) {
			compassHelper.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isMapOnForeground = false;
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[MapActivity]MapActivity onPause");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only marks the map as foreground; the intent itself is not read.
		isMapOnForeground = true;
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[MapActivity]MapActivity onNewIntent");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change only repaints; the middleware was already told of the
		// configuration in onCreate.
		if (mapView != null) {
			mapView.repaint(true);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		if (Tool.LOG) {
			Tool.LOG_I("middleware",
					"[MapActivity]onRetainNonConfigurationInstance");
		}
		// Set before the superclass runs, so onDestroy of this instance keeps the middleware.
		retainingConfig = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[MapActivity]onSaveInstanceState");
		}

		// Marks that a restore is expected, which keeps the middleware alive in onDestroy.
		savingState = true;
		saveMapState(outState);

		if (mapView != null) {
			mapView.onMySaveInstanceState(outState);
		}
	}

	private void saveMapState(Bundle outState) {
		int params[] = new int[IMapController.PARAM_MAX];

		// If the controller was never created, the loop does not run and all zeros are saved.
		for (int id = 0; mapController != null && id < IMapController.PARAM_MAX; id++) {
			params[id] = mapController.getParam(id);
		}

		// These keys and the boolean order must match restoreMapState.
		outState.putIntArray("MapActivity.Params", params);
		outState.putBooleanArray("MapActivity.Boolean", new boolean[] {
				mapCenterFlag, gpsFixed, routeActive });
	}

	private void restoreMapState(Bundle savedInstanceState) {
		int[] params = savedInstanceState.getIntArray("MapActivity.Params");
		int paramsMax = params.length;
		// Iterates over the saved array's own length and applies each value through setParam, so
		// every side effect is redone, not just the stored value.
		for (int id = 0; id < paramsMax; id++) {
			mapController.setParam(id, params[id]);
		}

		boolean[] flags = savedInstanceState
				.getBooleanArray("MapActivity.Boolean");
		// The indexes follow the order written by saveMapState.
		mapCenterFlag = flags[0];
		gpsFixed = flags[1];
		routeActive = flags[2];
	}

	protected void willFinish() {
		// Clears a pending save, so the following onDestroy destroys the middleware.
		savingState = false;
	}

	/***************************************************************************
	 * 
	 * Messages definitions
	 * 
	 **************************************************************************/

	/**
	 * 应用预创建
	 * 
	 * @return True, 则会正常创建地图，中间件. false, 则不创建,
	 *         继承类可以调用App#create来自己创建中间件.
	 */
	public boolean onMyAppPreCreate() {
		// The default lets onCreate create the middleware normally.
		return true;
	}

	/**
	 * 应用创建事件
	 */
	public void onMyAppCreate(int createStatus, String reason) {
	}

	/** 我的位置更新时引发 */
	public void onMyLocationUpdate(int provider, GPSINFO gpsInfo,
			boolean continuousLocation) {
	}

	/** 我的位置状态改变时引发 */
	public void onMyLocationStatusChanged(int provider, int state) {
	}

	/**
	 * 我的可视卫星列表更新时引发
	 * 
	 * @param satellites
	 *            Iterable&lt;android.location.GpsSatellite&gt;
	 */
	public void onMySatellitesUpdate(Iterable satellites) {
	}

	/**
	 * 地图中心点切换
	 * 
	 * @param state
	 *            0: 车标锁屏状态，1: 地图锁屏
	 */
	public void onMyMapCenterChanged(int state) {
	}

	/**
	 * 地图比例尺级别改变
	 * 
	 * @param preScale
	 *            上次比例尺级别
	 */
	public void onMyZoomCross(int preScale) {
	}

	/** 地图移动 */
	public void onMyMapMoving() {
	}

	/** 模拟导航流程事件 */
	public void onMyMockCompleted() {
	}

	public void onMyMockRepeat(int totalRepeatCount) {
	}

	public void onMyMockRunning(BaseNavigate.NavigateInfo navigateInfo) {
	}

	public void onMyMockStart() {
	}

	public void onMyMockStop() {
	}

	public void onMyMockPause() {
	}

	public void onMyMockResume() {
	}

	/** 实际导航流程事件 */
	public void onMyNavigateRunning(BaseNavigate.NavigateInfo navigateInfo) {
	}

	public void onMyNavigateStart() {
	}

	public void onMyNavigateStop() {
	}

	public void onMyNavigatePause() {
	}

	public void onMyNavigateResume() {
	}

	public void onMyNavigateCompleted() {
	}

	/**
	 * 实际导航需要 gps 信息.
	 * 
	 * @param[out] gpsInfo 在方法内设置, 注意是高德坐标
	 * @param[out] continuousLocation 在方法内设置.
	 * @return 是否成功设置gpsInfo, 如果失败,不会导航
	 */
	public boolean onMyNavigateNeedGpsInfo(GPSINFO gpsInfo,
			boolean[] continuousLocation) {

		// The default supplies no position, so real navigation cannot proceed until a subclass
		// overrides this.
		return false;
	}

	/** 导航的偏离纠正 */
	public void onMyNavigateBeforeLeeway() {
	}

	/** 导航的偏离纠正 */
	public void onMyNavigateAfterLeeway(PathObject.PathInfo pathInfo) {
	}

	/** 路径计算完毕 */
	public void onMyRoutePlanCompleted(PathInfo pathInfo) {
	}

	/** 搜索完毕 */
	public void onMySearchCompleted(POI[] pois) {
	}

	/** 昼夜切换 */
	public void onMyDayNightChanged(int dayNight) {
	}

	/**
	 * 在地图主窗口中绘制车标
	 * 
	 * @param drawInfo
	 *            此实例由 CarObject 创建, 不需要 recycle, 参看
	 *            {@link ICarObjectDrawer#draw(Canvas canvas, CarDrawInfo
	 *            drawInfo)}
	 */
	public void onMyDrawCarInMap(Canvas canvas, CarDrawInfo drawInfo) {
	}

	public void onMyDrawCarInZoom(Canvas canvas, CarDrawInfo drawInfo) {
	}

	public void onMyDrawCarInWholeView(Canvas canvas, CarDrawInfo drawInfo) {
	}

	public void onMyDrawMoveIndicator(Canvas canvas, MoveIndicatorObject.MoveIndicatorDrawInfo drawInfo) {
	}

	public void onMyDrawSky(Canvas canvas, SkyDrawInfo drawInfo) {
	}

	public void onMyDrawSomethingInMap(Canvas canvas, Rect mapRect) {
	}

	public void onMyDrawSomethingInZoom(Canvas canvas, Rect zoomRect) {
	}

	public void onMyDrawSomethingInWholeView(Canvas canvas,
			List wholeViewPoints, Rect wholeViewRect) {
	}

	/**
	 * 当MapController地图将要绘制完成，如果需要在地图上在绘制一些东西，可以实现这函数，在这里绘制 例如绘制点标 调用前保证地图还没有绘制
	 * 当前仅支持地图中心屏幕
	 */
	public void onMyDrawMapWillFinish() {
	}

	/**
	 * 当触摸小区被选中时回调这个方法
	 * 
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 * @param curPoiID
	 *            选中的小区数字
	 */
	public void onMyTouchPosition(int x, int y, ArrayList curPoiID) {
	}

	/**
	 * 当触摸小区被选中时回调这个方法
	 * 
	 * @param curPoi
	 *            选中的小区
	 */
	public void onMyTouchPoi(POI curPoi) {
	}

	/**
	 * 当根据屏幕坐标，查询到对应的信息后，地图会回调这个方法。
	 * 
	 * @param x
	 *            查询的屏幕横坐标
	 * @param y
	 *            查询的屏幕纵坐标
	 */
	public void onMyClick(int x, int y) {
	}
	
	public void onMyScreenActiveChanged(int state) {
	}

	/**
	 * 进入，离开，进入区划
	 * 
	 * @param oldAdmincode
	 *            离开的区划
	 * @param newAdmincode
	 *            进入的区划
	 */
	public void onMyAdminChanged(int oldAdmincode, int newAdmincode) {
	}

	public void onMyEngineParamChanged(int param, int error) {
	}

	public void onEventOccured(Notifier notify, Object eventParam) {
		// For location events, mType selects the payload: 0 is a location update, 1 is a satellite
		// iterable, and 2 is an int array of provider and state.
		if (notify instanceof LocationNotifier) {
			if (eventParam instanceof NotifierParam) {
				NotifierParam notifierParam = (NotifierParam) eventParam;

				if (notifierParam.mType == 0) {
					LocationNotifier.LocationUpdate locationUpdate = (LocationNotifier.LocationUpdate) notifierParam.mObject;
					if (Tool.LOG) {
						Tool.LOG_D(
								"middleware",
								"[MapActivity]MapActivity.onEventOccured.LocationNotifier.onLocationUpdate..."
										+ locationUpdate.mProvider + ","
										+ locationUpdate.mGpsInfo.lLon + ","
										+ locationUpdate.mGpsInfo.lLat);
					}

					// The third argument is the update's mIsGaoCoordinate value.
					onMyLocationUpdate(locationUpdate.mProvider,
							locationUpdate.mGpsInfo,
							locationUpdate.mIsGaoCoordinate);
				} else if (notifierParam.mType == 1) {
					if (Tool.LOG) {
						Tool.LOG_D(
								"middleware",
								"[MapActivity]MapActivity.onEventOccured.LocationNotifier.onSatelliteUpdate...");
					}
					onMySatellitesUpdate((Iterable) notifierParam.mObject);
				} else if (notifierParam.mType == 2) {
					int[] tmpInt = (int[]) notifierParam.mObject;
					// gpsFixed becomes true only when the state equals LocationProvider.AVAILABLE;
					// any other state clears it.
					gpsFixed = tmpInt[1] == LocationProvider.AVAILABLE;
					onMyLocationStatusChanged(tmpInt[0], tmpInt[1]);
					if (Tool.LOG) {
						Tool.LOG_D(
								"middleware",
								"[MapActivity]MapActivity.onEventOccured.LocationNotifier.onStatusChanged..."
										+ tmpInt[0] + "," + tmpInt[1]);
					}

				}
			}
		} else if (notify instanceof MapCenterChangedNotifier) {
			if (eventParam instanceof Integer) {
				// Only an event value of 1 sets mapCenterFlag, and the raw value still reaches the
				// hook.
				mapCenterFlag = ((Integer) eventParam).intValue() == 1;
				if (Tool.LOG) {
					Tool.LOG_I("middleware",
							"[MapActivity]MapCenterChangedNotifier");
				}
				onMyMapCenterChanged(((Integer) eventParam).intValue());

				int curAdmincode = MapObject.getObject()
						.getMapCenterAdmincode();
				// Example: a stored code of 100 and a current code of 200 update the stored code
				// first and then report (100, 200); an unchanged code reports nothing.
				if (curAdmincode != mapCenterAdmincode) {
					int oldCode = mapCenterAdmincode;
					mapCenterAdmincode = curAdmincode;
					onMyAdminChanged(oldCode, mapCenterAdmincode);
				}
			}
		} else if (notify instanceof RouteNotifier) {
			if (eventParam instanceof NotifierParam) {
				NotifierParam notifierParam = (NotifierParam) eventParam;
				// Type 2 marks the route active and type 0 inactive; other types leave the flag as
				// it was.
				if (notifierParam.mType == 2) {
					routeActive = true;
				} else if (notifierParam.mType == 0) {
					routeActive = false;
				}
			}
		} else if (notify instanceof DayNightNotifier) {
			if (eventParam instanceof Integer) {
				onMyDayNightChanged(((Integer) eventParam).intValue());
			}
		} else if (notify instanceof SettingChangedNotifier
				&& eventParam instanceof int[]) {
			// [0]: 设置项, [2]: 新值
			int[] change = (int[]) eventParam;
			if (change[0] == Setting.SETTING_COMPASS) {
				// A new value of 1 starts the compass and 0 stops it; any other value is ignored.
				if (change[2] == 1) {
					compassHelper.start();
				} else if (change[2] == 0) {
					compassHelper.stop();
				}
			}
		}
	}

}
