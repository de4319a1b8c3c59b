package com.autonavi.xmgd.navigator.toc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import com.autonavi.xmgd.controls.GDIndicateButton;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.citydata.DataUpdateManager;
import com.autonavi.xmgd.global.AppConfig;
import com.autonavi.xmgd.maplayer.MapLayerListener;
import com.autonavi.xmgd.maplayer.MapLayerManager;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.ui.optional.widget.FloatPanel;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.mynavigate.MyNavigate;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.ActionInfo;
import com.autonavi.xmgd.voice.SpeechView;
import com.meltadex.mek.POI;
import java.util.ArrayList;

public final class Map extends MapActivity
		implements
			MapLayerListener,
			ShortcutListener,
			IProgressListener,
			IAugmentedRealityPlugin.IAugmentedRealityCallBack,
			GesturePro.IGestureProListener,
			MapEventListener,
			IDataLoaderHandler.IDataLoadedCallback,
			ActionCallback
{

	private int index = 0;

	public boolean isEnterVoiceMode;
	public SpeechView voiceController;
	public ActionInfo voiceAction;
	public boolean arMode;
	boolean isNaviStarted;
	private NavigateStateHolder pathInfo;
	private BaseAdapter listAdapter;
	int currentShortcutResId;
	// 读取助手
	NetPoiDataLoaderHandler netPoiLoader;
	private boolean firstStartApp = true;
	private boolean firstLocation = true;
	boolean firstNetLocation = true;
	private boolean firstStartLocation = true;
	private boolean calLastRoute = false;
	private boolean isTrafficShown = false;
	private boolean backNavigating = false;
	private boolean inRouteMode = false;
	private boolean isRouteShown = false;
	private boolean appExitedDone = false;
	private boolean backHandled = false;
	private Dialog chooseRouteDialog;
	private Dialog dialogPanel;
	private boolean isNeedRestartNavigator = false;
	private boolean isNavigating = false;
	private boolean isAutoZoom = false;
	private long lastLocateTime = 0;
	private long lastClickTime = 0;
	private int clickCount = 0;
	private int curAdminicode;
	FloatPanel floatPanel;

	MapOpera mapOpera;
	MapActivity.IMapController mapController;
	GDIndicateButton indicateButton;
	private GesturePro gesturePro;
	private ArrayList pendingDialogs = new ArrayList();
	private final GDTimer locateTimer;

	// 记录最近一次的导外地址插入的poi列表
	POI[] externalPois;

	private boolean hasExternalCall = false;
	private AlertDialog externalListDialog;

	/**
	 * A touched POI goes to the map's own handler first. It is shown as a plain POI only when that
	 * handler does not claim it.
	 */
	public final void onMyTouchPoi(POI poi)
	{
		if (mapOpera.handlePoiTouch(poi) == true)
		{
			// 已被处理，直接返回
		} else
		{
			mapOpera.showPoi(poi);
		}

	}

	public final void onMyZoomCross(int nTurnIndex)
	{
		mapOpera.zoomToCross(nTurnIndex);
	}

	protected final void onNewIntent(Intent intent)
	{
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map] onNewIntent");

		// A route-choice dialog that was up when this activity was left is queued again as dialog
		// 3. The flag is then cleared, so it is re-armed only by the branches below.
		if (isRouteShown == true)
		{
			showOrQueueDialog(3);
			isRouteShown = false;
		}
		// The history stack is rebuilt only when the task was relaunched from recents and this
		// activity is already on top. Other launches keep the stack as pushed by the menu
		// handlers.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 && this.getTopActivityClassName().equalsIgnoreCase("com.autonavi.xmgd.navigator.toc.Map"))
		{
			HistoryStack.getObject().refreshHistoryStack();
		}

		Uri uri = intent.getData();
		// Actions run only for a "SHORTCUT" data URI, or when the flags are exactly
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT or exactly zero. Any other flag combination ignores the
		// action.
		if ((uri != null && uri.toString().equals("SHORTCUT"))
				|| (intent != null && (intent.getFlags() == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT || intent.getFlags() == 0)))
		{
			Bundle bundle = intent.getBundleExtra("bundle");
			String action = intent.getAction();
			if (action != null)
			{
				if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.showMap"))
				{
					// Each map action drops queued dialog 3. If the route-choice dialog is still
					// visible, isRouteShown is set so the next onNewIntent queues it again.
					dismissQueuedDialog(3);
					if (chooseRouteDialog != null && chooseRouteDialog.isShowing())
						isRouteShown = true;
					mapOpera.showMap();

				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.moveMap"))
				{
					dismissQueuedDialog(3);
					if (chooseRouteDialog != null && chooseRouteDialog.isShowing())
						isRouteShown = true;
					POI poi = PoiSearchManager.getInstance().getSelectedPoi();
					mapOpera.setFocusPoi(poi);
					if (poi != null)
					{
						mapController.moveTo(new GaoCoordinate(poi.lLon, poi.lLat));
					}
					mapOpera.refreshMap(true);
				}

				else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.showCross"))
				{
					dismissQueuedDialog(3);
					if (chooseRouteDialog != null && chooseRouteDialog.isShowing())
						isRouteShown = true;
					// This shadows the field index. The bundle must carry "position" here, and it
					// is read without a null check on the bundle.
					int index = bundle.getInt("position");
					mapOpera.showCross(index);
					// The indicator's prior and next buttons follow the cross just shown. At the
					// first or last cross, the matching button is disabled.
					if (mapOpera.hasPrevCross())
						indicateButton.setPriorEnable(true);
					else
						indicateButton.setPriorEnable(false);
					if (mapOpera.hasNextCross())
						indicateButton.setNextEnable(true);
					else
						indicateButton.setNextEnable(false);
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.setStart"))
				{
					dismissQueuedDialog(3);
					mapOpera.setStartPoi(PoiSearchManager.getInstance().getSelectedPoi());
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.setWaypoint"))
				{
					dismissQueuedDialog(3);
					mapOpera.addWaypoint(PoiSearchManager.getInstance().getSelectedPoi());
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.setDest"))
				{
					dismissQueuedDialog(3);
					mapOpera.setDestPoi(PoiSearchManager.getInstance().getSelectedPoi());
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.beginMock"))
				{
					dismissQueuedDialog(3);
					mapOpera.resetMode();
					// The simulation is started only after resetMode, so it does not run on top of
					// another map mode.
					mapOpera.startSimulation(88);
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.stopMock"))
				{
					dismissQueuedDialog(3);
					mapOpera.stopSimulation();
					// The speed readout is zeroed because a stopped simulation sends no further
					// speed updates.
					setSpeedText(0);
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.recalRoute"))
				{
					dismissQueuedDialog(3);
					isTrafficShown = true;
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.deleteRoute"))
				{
					dismissQueuedDialog(3);
					mapOpera.deleteRoute();
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.wholeView"))
				{
					dismissQueuedDialog(3);
					mapOpera.showWholeRoute();
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.exitApp"))
				{
					// "RestartApp" has to be read before exitApp, because exitApp consults
					// isNeedRestartNavigator. With no bundle, the previous value stays.
					if (bundle != null)
					{
						isNeedRestartNavigator = bundle.getBoolean("RestartApp");
					}
					this.exitApp();
				}
			}
		}
	}

	public final boolean onOptionsItemSelected(MenuItem item)
	{
		boolean hasSelected = false;
		// isNaviStarted blocks a second selection while another screen is being opened. onResume
		// clears it. Cases that stay on the map (4, 6, 7) leave it unset.
		if (!isNaviStarted)
		{
			Intent intent;
			switch (item.getItemId())
			{
				case 1:
					hasSelected = true;
					isNaviStarted = true;
					MapOpera.prepareSearch();
					PoiSearchManager.getInstance().setAreaIndex(0);
					PoiSearchManager.getInstance().setCityBundle((Bundle) null);
					startActivity(new Intent(this, SearchActivity.class));
					HistoryStack.getObject().push(SearchActivity.class.getName());
					break;
				case 0:
					hasSelected = true;
					isNaviStarted = true;
					intent = new Intent(this, RoutesManageEx.class);
					Bundle routeBundle = new Bundle();
					routeBundle.putBoolean("hasRoute", MapOpera.hasRoute());
					routeBundle.putBoolean("isMock", MapOpera.isMock());
					routeBundle.putSerializable("pathInfo", pathInfo);
					intent.putExtras(routeBundle);
					startActivity(intent);
					HistoryStack.getObject().push(RoutesManageEx.class.getName());
					break;
				case 2:
					hasSelected = true;
					isNaviStarted = true;
					intent = new Intent(this, MainMenu.class);
					MainMenu.selectedPosition = 0;
					startActivity(intent);

					HistoryStack.getObject().push(MainMenu.class.getName());
					break;
				case 3:
					hasSelected = true;
					isNaviStarted = true;
					MapLayerManager.getInstance().unloadPlugins();
					showOrQueueDialog(10);
					break;
				case 4:
					// When network location is active, this switches modes and confirms it. In
					// voice mode, a pending action of type 13 is completed through the speech view
					// instead of showing an on-map message.
					if (mapOpera.isNetworkLocation())
					{
						mapOpera.resetMode();
						mapOpera.startNetworkLocation();
						refreshOptionsMenu();
						String str = Tool.getString(this, R.string.toast_networklocation);
						App.getApp().showToast(str);
						if (this.isEnterVoiceMode)
						{
							if (voiceAction != null && voiceAction.actionType == 13)
							{
								this.voiceController.updateIndicator().performAction(voiceAction, Boolean.valueOf(true));
							}
						} else
						{
							mapOpera.showMessage(str, true, false);
						}
						hasSelected = true;
						break;
					}
					App.getApp().showToast(Tool.getString(this, R.string.toast_yourpositioning));
					if (!isNetworkConnected()) // 无网络，提示用户
					{
						App.getApp().showToast(Tool.getString(this, R.string.toast_networkunavailable));
					} else
					{
						// Status 1 means the timer is running, which is the same test saved as
						// "locateTimerRun". Re-selecting the item therefore does not restart the
						// 20 s (20000 ms) timeout.
						if (locateTimer.getStatus() != 1)
						{
							locateTimer.start(20000L);
						}

						if (!mapOpera.requestLocation())
							showPositionFailure("can't get position !");

					}
					hasSelected = true;
					break;
				case 5:
					hasSelected = true;
					isNaviStarted = true;
					GaoCoordinate coord = new GaoCoordinate(0, 0);
					mapController.getMapCenter(coord);
					// existCityData returning 0 means there is no map data at the map center. The
					// guard is cleared again so the menu stays usable. A visible float panel is
					// shaken instead of showing a toast.
					int findex = MapObject.getObject().existCityData(coord.getLongitude(), coord.getLatitude());
					if (findex == 0)
					{
						if (floatPanel.isShown())
						{
							shakeFloatPanel();
						} else
						{
							App.getApp().showToast(R.string.text_nomapdata);
						}
						isNaviStarted = false;
						break;
					}

					// Dialog 0 is shown while the map is not idle. Dialog 1 is shown when idle
					// with no route, and dialog 2 when idle with a route.
					if (mapOpera.isIdle())
					{
						if (!MapOpera.hasRoute())// 无路径规划
						{
							showDialogByIndex(1);
						} else
						{
							showDialogByIndex(2);
						}
					} else
					{
						showDialogByIndex(0);
					}

					break;
				case 6:
					hasSelected = true;
					mapOpera.gotoPrevCross();
					// The menu is rebuilt so the prev and next items pick up their new enabled
					// state in onPrepareOptionsMenu.
					invalidateOptionsMenu();
					break;
				case 7:
					hasSelected = true;
					mapOpera.gotoNextCross();
					invalidateOptionsMenu();
					break;
				case 8:
					hasSelected = true;
					isNaviStarted = true;
					this.goBack();
					break;

				case 9:
					hasSelected = true;
					isNaviStarted = true;
					PoiSearchManager.getInstance().setSelectedIndex(0);
					PoiSearchManager.getInstance().setPageIndex(0);
					startActivity(new Intent(this, MyNavigate.class));
					HistoryStack.getObject().push(MyNavigate.class.getName());
					break;
				case android.R.id.home:
					// Home only marks the menu dirty. It still counts as handled, so the framework
					// does no default up navigation.
					this.markMenuDirty();
					hasSelected = true;
					break;
				default:
					break;
			}
		}
		return hasSelected;
	}

	protected final void onPause()
	{
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map]  onPause");
		super.onPause();
		mapOpera.pause();
		gesturePro.unsetup();
		if (AppConfig.getProgressSource() != null)
			PoiSearchManager.getInstance().setProgressListener((IProgressListener) null);

	}

	protected final void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
			case 0:
				// The exit message warns about a running task when DataUpdateManager reports one
				// the user can see.
				if (DataUpdateManager.getInstance().isUserVisible())
					((AlertDialog) dialog).setMessage(Tool.getString(this, R.string.dialog_exit_msg_havetask));
				else
				{
					((AlertDialog) dialog).setMessage(Tool.getString(this, R.string.dialog_exit_msg));
				}
				break;
			case 7:
				((AlertDialog) dialog).setTitle(mapOpera.getDialogTitle());
				break;
			case 8:
				((AlertDialog) dialog).setTitle(mapOpera.getDialogTitle());
				break;
			case 9:
				GDMenuItem item = findMenuItemByTag(R.string.list_passhere);
				int count = mapOpera.getWaypointCount();
				// The waypoint item shows its count against a limit of four, for example "(2/4)".
				// The adapter is notified so the list redraws the new title.
				item.setTitle(getString(R.string.list_passhere) + "(" + count + "/4)");
				listAdapter.notifyDataSetChanged();
				((AlertDialog) dialog).setTitle(mapOpera.getDialogTitle());
				break;
			case 13:
				// The title shows loaded results over the total, for example 20 of 100 gives
				// "(20/100)". netPoiLoader must be set before dialog 13 is prepared.
				int maxItems = netPoiLoader.getMaxItems();
				int curItems = netPoiLoader.getCurItems();
				String SearchResultTitle = Tool.getString(App.getApp().getApplicationContext(), R.string.dialog_title_choose) + "(" + curItems + "/" + maxItems
						+ ")";
				((AlertDialog) dialog).setTitle(SearchResultTitle);
				break;
			default:
				break;
		}

	}

	public final boolean onPrepareOptionsMenu(Menu menu)
	{
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map] onPrepareOptionsMenu: Global.USE_UI_3_0=" + AppConfig.USE_UI_3_0 + ", isEnterVoiceMode=" + (this.isEnterVoiceMode)
					+ ", isEnterARMode=" + (this.arMode));

		// Under UI 3.0, cross browsing swaps the normal items for prev (6), next (7) and back (8).
		// Voice and AR modes hide every item.
		if (AppConfig.USE_UI_3_0)
		{
			if (!this.isEnterVoiceMode && !this.arMode)
			{
				if (MapOpera.isCrossBrowsing())
				{
					menu.findItem(1).setVisible(false);
					menu.findItem(9).setVisible(false);
					menu.findItem(0).setVisible(false);
					menu.findItem(5).setVisible(false);
					menu.findItem(3).setVisible(false);
					// Item 4 is touched only when Yaho.config[23] is set. Otherwise it is assumed
					// absent from the menu.
					if (Yaho.config[23])
					{
						menu.findItem(4).setVisible(false);
					}
					menu.findItem(2).setVisible(false);
					MenuItem item = menu.findItem(6);
					item.setVisible(true);
					if (mapOpera.hasPrevCross())
					{
						item.setEnabled(true);
					} else
					{
						item.setEnabled(false);
					}
					item = menu.findItem(7);
					item.setVisible(true);
					if (mapOpera.hasNextCross())
					{
						item.setEnabled(true);
					} else
					{
						item.setEnabled(false);
					}
					menu.findItem(8).setVisible(true);
				} else
				{
					menu.findItem(1).setVisible(!MapOpera.isGuiding());
					menu.findItem(9).setVisible(!MapOpera.isGuiding());
					menu.findItem(5).setVisible(true);
					menu.findItem(3).setVisible(true);
					if (Yaho.config[23])
					{
						menu.findItem(4).setVisible(true);
					}
					menu.findItem(2).setVisible(true);
					menu.findItem(6).setVisible(false);
					menu.findItem(7).setVisible(false);
					menu.findItem(8).setVisible(false);
					if (MapOpera.hasRoute())
					{
						menu.findItem(0).setVisible(true);
					} else
					{
						menu.findItem(0).setVisible(false);
					}
				}
			} else
			{
				menu.findItem(1).setVisible(false);
				menu.findItem(9).setVisible(false);
				menu.findItem(0).setVisible(false);
				menu.findItem(5).setVisible(false);
				menu.findItem(3).setVisible(false);
				if (Yaho.config[23])
				{
					menu.findItem(4).setVisible(false);
				}
				menu.findItem(2).setVisible(false);
				menu.findItem(6).setVisible(false);
				menu.findItem(7).setVisible(false);
				menu.findItem(8).setVisible(false);
			}
		}
		else
		{
			if (this.arMode)
			{
				menu.findItem(1).setVisible(false);
				menu.findItem(9).setVisible(false);
				menu.findItem(0).setVisible(false);
				menu.findItem(5).setVisible(false);
				menu.findItem(3).setVisible(false);
				if (Yaho.config[23])
				{
					menu.findItem(4).setVisible(false);
				}
				menu.findItem(2).setVisible(false);
				menu.findItem(6).setVisible(false);
				menu.findItem(7).setVisible(false);
				menu.findItem(8).setVisible(false);
			} else
			{
				menu.findItem(1).setEnabled(!MapOpera.isGuiding());
				menu.findItem(9).setVisible(!MapOpera.isGuiding());
				menu.findItem(5).setVisible(false);
				menu.findItem(3).setVisible(true);
				if (Yaho.config[23])
				{
					menu.findItem(4).setVisible(true);
				}
				menu.findItem(2).setVisible(true);
				menu.findItem(6).setVisible(false);
				menu.findItem(7).setVisible(false);
				menu.findItem(8).setVisible(false);
				if (MapOpera.hasRoute())
				{
					menu.findItem(0).setVisible(true);
				} else
				{
					menu.findItem(0).setVisible(false);
				}
			}

		}

		// These locks are applied after all the branches above, so they override any visibility
		// set there.
		if ((mapOpera.isMenuLocked() || mapOpera.isDemoRunning()))
		{
			menu.findItem(2).setVisible(false);
		}
		if (mapOpera.isSearchLocked())
		{
			menu.findItem(1).setVisible(false);
		}
		return true;
	}

	public final void onProgressUpdate(int percent)
	{
	}

	public final void onResume()
	{
		super.onResume();
		// isAutoZoom is set even when App.instance is null and the rest of the resume work is
		// skipped.
		isAutoZoom = true;
		if (App.instance == null)
		{
			return;
		}

		// The map is not resumed while the speech view is busy.
		if (!voiceController.updateIndicator().isBusy())
		{
			mapOpera.resume();
		}

		isNaviStarted = false;
		if (AppConfig.USE_UI_3_0)
		{
			invalidateOptionsMenu();
		}

		// If guidance is running, pending back navigation is dropped here, so the move-back block
		// below does not run.
		if (backNavigating && MapOpera.isGuiding())
		{
			backNavigating = false;
		}

		if (inRouteMode && MapOpera.isCrossBrowsing())
		{
			inRouteMode = false;
		}

		if (backNavigating && !MapOpera.isGuiding())
		{
			// When moveBack fails and the map is already centered on the car, a forced move back
			// is used instead.
			if (!mapController.moveBack())
			{
				GaoCoordinate coord1 = new GaoCoordinate(0, 0);
				GaoCoordinate coord2 = new GaoCoordinate(0, 0);
				mapController.getMapCenter(coord1);
				mapController.getCarCenter(coord2);
				if (coord1.getLongitude() == coord2.getLongitude() && coord1.getLatitude() == coord2.getLatitude())
					MapObject.getObject().moveBackEnforce();
			}

			// In map statuses 6 and 8, the bottom panel is restored after returning.
			if (MapStatusManager.getInstance().getStatus() == 6
					|| MapStatusManager.getInstance().getStatus() == 8)
			{
				setBottomPanelVisible(true);
			}

			backNavigating = false;
		}

		if (inRouteMode && !MapOpera.isCrossBrowsing())
		{
			if (MapOpera.isGuiding())
			{
				setCurrentPointVisible(0);
				indicateButton.hide();
				inRouteMode = false;
				mapOpera.showMap();
			} else
			{
				if (!mapController.moveBack())
				{
					GaoCoordinate coord1 = new GaoCoordinate(0, 0);
					GaoCoordinate coord2 = new GaoCoordinate(0, 0);
					mapController.getMapCenter(coord1);
					mapController.getCarCenter(coord2);
					if (coord1.getLongitude() == coord2.getLongitude() && coord1.getLatitude() == coord2.getLatitude())
						MapObject.getObject().moveBackEnforce();
				}
				setCurrentPointVisible(0);
				indicateButton.hide();

				if (MapStatusManager.getInstance().getStatus() == 6
						|| MapStatusManager.getInstance().getStatus() == 8)
				{
					setBottomPanelVisible(true);
				}

				inRouteMode = false;
			}
		}

		backHandled = false;
		if (isNavigating)
		{
			if (Tool.LOG)
				Tool.LOG_I("middleware", "[Map] onResume shouldCloseCalDialog " + isNavigating);
			// dismissDialog throws if dialog 1 was never shown through showDialog. The exception
			// is swallowed so resume continues.
			try
			{

				dismissDialog(1);
			} catch (Exception e)
			{
			}
			isNavigating = false;
			if (Tool.LOG)
				Tool.LOG_I("middleware", "[Map] onResume shouldCloseCalDialog set false");
		}

		// The gesture and progress listeners registered here mirror their removal in onPause, so
		// they are active only while resumed.
		mapOpera.refreshMap(true);
		gesturePro.setup(this);
		if (AppConfig.getProgressSource() != null)
			PoiSearchManager.getInstance().setProgressListener(this);

	}

	/**
	 * All state is packed into one bundle that is handed to UiObject under Map.class. Restoring
	 * code must use the same keys.
	 */
	public final Object onRetainNonConfigurationInstance()
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("firstStartApp", firstStartApp);
		bundle.putBoolean("firstLocation", firstLocation);
		bundle.putBoolean("firstStartLocation", firstStartLocation);
		bundle.putBoolean("showSimulateEndDlg", isRouteShown);
		bundle.putBoolean("shouldDoShowMapBack", backNavigating);
		if (externalListDialog != null)
			bundle.putBoolean("isExternalListShowing", externalListDialog.isShowing());
		else
			bundle.putBoolean("isExternalListShowing", false);
		bundle.putBoolean("calLastRoute", calLastRoute);
		bundle.putBundle("mMapOperaParam", mapOpera.saveState());
		// Some keys differ from the field names: "nextDis" holds index, "oldAdmin" holds
		// clickCount, and "lastUnLocateTime" holds lastClickTime.
		bundle.putInt("nextDis", index);
		bundle.putSerializable("sPathInfo", pathInfo);
		bundle.putBoolean("appExitedDone", appExitedDone);

		bundle.putIntegerArrayList("mPendingDialogs", pendingDialogs);
		bundle.putInt("mCurrentShortcutResId", currentShortcutResId);
		// gps定位状态
		bundle.putBoolean("locateTimerRun", locateTimer.getStatus() == 1);
		bundle.putBoolean("isNeedRestartNavigator", isNeedRestartNavigator);

		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map] onRetainNonConfigurationInstance shouldCloseCalDialog " + isNavigating);

		bundle.putBoolean("shouldCloseCalDialog", isNavigating);

		bundle.putInt("oldAdmin", clickCount);
		bundle.putLong("lastLocateTime", lastLocateTime);
		bundle.putLong("lastUnLocateTime", lastClickTime);
		// 语音模式
		bundle.putBoolean("isEnterVoiceMode", isEnterVoiceMode);
		// 语音命令
		bundle.putSerializable("mVoiceAction", voiceAction);
		bundle.putBoolean("firstNetLocation", firstNetLocation);
		bundle.putSerializable("externalPoiList", externalPois);
		// 是否已进入AR模式
		bundle.putBoolean("shouldEnterARMode", arMode);
		// 是否有外界调用过
		bundle.putBoolean("hasExternalCall", hasExternalCall);
		// 是否正在加载POI数据
		bundle.putBoolean("poiHandlerLoading", netPoiLoader.isLoading());

		// "isProcessDialogShown" is written only when dialogPanel exists. A reader must treat a
		// missing key as not shown.
		if (dialogPanel != null)
		{
			bundle.putBoolean("isProcessDialogShown", dialogPanel.isShowing());
		}
		bundle.putInt("curAdminicode", curAdminicode);
		if (voiceController != null)
		{
			bundle.putBundle("mVoiceBundle", voiceController.saveState());
		}
		return ((UiActivity.UiObject) super.onRetainNonConfigurationInstance()).addObject(Map.class, bundle);
	}

}
