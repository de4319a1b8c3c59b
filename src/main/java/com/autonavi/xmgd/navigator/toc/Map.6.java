package com.autonavi.xmgd.navigator.toc;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDDialogTitle;
import com.autonavi.xmgd.controls.GDImageButton;
import com.autonavi.xmgd.controls.GDListAdapter;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.GDPhoneStateListener;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.maplayer.LayerListAdapter;
import com.autonavi.xmgd.maplayer.MapLayerListener;
import com.autonavi.xmgd.maplayer.MapLayerManager;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.networkapp.GDPageableListView;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.SpeechView;
import com.meltadex.mek.POI;
import java.util.ArrayList;

/**
 * Main map activity. It builds the managed dialogs and the options menu, routes the back and menu
 * keys by the current mode, and delivers results of searches started by an external action.
 */
public final class Map extends MapActivity implements MapLayerListener,
		ShortcutListener, IProgressListener, IAugmentedRealityPlugin.IAugmentedRealityCallBack,
		GesturePro.IGestureProListener, MapStatusListener, IDataLoaderHandler.IDataLoadedCallback,
		ActionCallback {

	private int index = 0;

	private boolean isFirstStartApp = true;
	private boolean appExitedDone = false;
	private boolean isNeedRestartNavigator = false;
	// true : being killed by progress
	private boolean beKilledByProgress = false;

	private final GDTimer locateTimer;

	private static final int DIALOG_EXIT = 0;
	private static final int DIALOG_PLANINGROUTE = 1;
	private static final int DIALOG_PASSZERO = 2;
	private static final int DIALOG_PASSONE = 3;
	private static final int DIALOG_PASSTWO = 4;
	private static final int DIALOG_PASSTHREE = 5;
	private static final int DIALOG_PASSFIVE = 6;
	private static final int DIALOG_INFO = 7;
	private static final int DIALOG_ROUTEWAYS = 8;
	private static final int DIALOG_ALARM = 9;
	private static final int DIALOG_MAPLAYERS = 10;
	private static final int DIALOG_SEARCHING = 11;
	private static final int DIALOG_MUTIPLE = 12;
	private static final int DIALOG_LITSTVIEW = 13;
	private static final int DIALOG_APPEXPIRED = 14;

	private static final int MENU_MANAGEROUTE = 0;
	private static final int MENU_SEARCH = 1;
	private static final int MENU_MAINMENU = 2;
	private static final int MENU_MAPLAYERS = 3;
	private static final int MENU_INFO_CAR = 4;
	private static final int MENU_CROSS_ENLARGE = 5;
	private static final int MENU_PRE = 6;
	private static final int MENU_NEXT = 7;
	private static final int MENU_ROUTEWAYS = 8;
	private static final int MENU_MYNAVIGATION = 9;

	private Dialog exitDialog;
	private Dialog planningDialog;

	private Dialog chooseRouteDialog;

	private Dialog confirmDialog;
	private Dialog confirmDialog2;
	private AlertDialog errorDialog;
	private AlertDialog infoDialog;
	private AlertDialog routeMenuDialog;
	private AlertDialog alarmDialog;
	private AlertDialog noticeDialog;
	private AlertDialog externalListDialog;

	private BaseAdapter listAdapter;

	private Dialog dialogPanel;

	private AlertDialog mapLayersDialog;

	LayerListAdapter mapLayersAdapter;

	private View arView;

	private GesturePro gesturePro;


	ArrayList<GDMenuItem> poiMenuItems;
	ArrayList<GDMenuItem> poiList;
	ArrayList<GDMenuItem> guideList;
	MapOpera mapOpera;

	private TelephonyManager telephonyManager;
	private GDPhoneStateListener phoneStateListener;

	// 语音相关
	public boolean isEnterVoiceMode;
	public SpeechView voiceController;

	// 增强现实
	public boolean arMode;

	private ExpandableListView poiExpandableView;
	private POIExpandableListAdapter poiAdapter;

	private int curAdminicode;

	GDPageableListView pageableListView;
	NetPoiDataLoaderHandler netPoiLoader;

	/**
	 * Each case builds one dialog per id. The activity keeps the returned dialog and shows it
	 * again on later showDialog calls, so values read here, such as a road name or item counts,
	 * reflect the moment of first creation.
	 */
	@Override
	protected final Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_EXIT:
			exitDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.dialog_exit_title)
					.setMessage(R.string.dialog_exit_msg)
					.setPositiveButton(R.string.alert_dialog_yes,
							new ExitDialogYesListener(this))
					.setNegativeButton(R.string.alert_dialog_no,
							new ExitDialogNoListener(this)).create();
			return exitDialog;
		case DIALOG_PLANINGROUTE:
			planningDialog = new Dialog(this);
			planningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			planningDialog.setContentView(R.layout.progress_dlg);

			TextView dialog_message = (TextView) planningDialog
					.findViewById(R.id.message);
			dialog_message.setText(R.string.dialog_message_planingroute);

			planningDialog.setCancelable(false);
			return planningDialog;
		// This id produces no dialog.
		case DIALOG_PASSZERO:
			return null;
		case DIALOG_PASSONE:
			return chooseRouteDialog = new AlertDialog.Builder(this)
					.setCancelable(false).setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.dialog_title_choose)
					.setPositiveButton(
							Tool.getString(this,
									R.string.dialog_button_navigator),
							new NavigateRouteListener(this))
					.setNeutralButton(
							Tool.getString(this,
									R.string.dialog_button_deleteroute),
							new DeleteRouteListener(this)).create();
		case DIALOG_PASSTWO:
			return confirmDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.dialog_message_gpsoffisturnon)
					.setPositiveButton(R.string.alert_dialog_yes,
							new GpsTurnOnYesListener(this))
					.setNeutralButton(R.string.alert_dialog_no,
							new GpsTurnOnNoListener(this)).create();
		case DIALOG_PASSTHREE:
			return confirmDialog2 = new AlertDialog.Builder(this)
					.setMessage(R.string.dialog_message_gpsoffisturnon)
					.setPositiveButton(R.string.alert_dialog_yes,
							new SecondGpsTurnOnYesListener(this))
					.setNeutralButton(R.string.alert_dialog_no,
							new SecondGpsTurnOnNoListener(this)).create();
		case DIALOG_PASSFIVE:
			return errorDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_gpsofisplanroute)
					.setPositiveButton(R.string.alert_dialog_ok,
							new GpsOffPlanOkListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel,
							new GpsOffPlanCancelListener(this)).create();
		// Only entries that findMenuItemByTag resolves are added, so the list keeps the order
		// below but may be shorter or empty.
		case DIALOG_INFO:
			poiMenuItems = new ArrayList<GDMenuItem>();
			GDMenuItem item = this.findMenuItemByTag(R.string.list_stowfavorite);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_stowdsp);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_stowcontact);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_sethome);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_setcompany);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_sendSMS);
			if (item != null) {
				poiMenuItems.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_sendPIC);
			if (item != null) {
				poiMenuItems.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_datafeedback);
			if (item != null) {
				poiMenuItems.add(item);
			}

			ListView list = new ListView(this);
			list.setBackgroundColor(Color.WHITE);
			list.setCacheColorHint(Color.TRANSPARENT);
			if (AppConfig.holoStyle)
				list.setDivider(this.getResources().getDrawable(
						R.drawable.dialog_divider));

			// Both the adapter and the click listener work on poiMenuItems, so a click position
			// indexes this filtered list and not the full set of tags.
			list.setAdapter(new GDListAdapter(this, poiMenuItems, 2));
			list.setOnItemClickListener(new InfoMenuItemClickListener(this));

			infoDialog = new AlertDialog.Builder(this).create();
			infoDialog.setTitle(mapOpera.getCurrentRoadName());
			// Zero spacing lets the list fill the dialog edge to edge.
			infoDialog.setView(list, 0, 0, 0, 0);
			infoDialog.setOnDismissListener(new InfoMenuDismissListener(this));

			return infoDialog;
		case DIALOG_ROUTEWAYS:
			// Same pattern as the info menu, led by the to-here and from-here entries. Missing
			// tags are skipped, so positions follow poiList.
			poiList = new ArrayList<GDMenuItem>();
			
			item = this.findMenuItemByTag(R.string.list_tohere);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_fromhere);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_stowfavorite);
			if (item != null) {
				poiList.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_stowdsp);
			if (item != null) {
				poiList.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_stowcontact);
			if (item != null) {
				poiList.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_sethome);
			if (item != null) {
				poiList.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_setcompany);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_sendSMS);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_sendPIC);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_datafeedback);
			if (item != null) {
				poiList.add(item);
			}

			list = new ListView(this);
			list.setBackgroundColor(Color.WHITE);
			list.setCacheColorHint(Color.TRANSPARENT);
			if (AppConfig.holoStyle)
				list.setDivider(this.getResources().getDrawable(
						R.drawable.dialog_divider));

			list.setAdapter(new GDListAdapter(this, poiList, 2));
			list.setOnItemClickListener(new RouteMenuItemClickListener(this));

			routeMenuDialog = new AlertDialog.Builder(this).create();
			routeMenuDialog.setTitle(mapOpera.getCurrentRoadName());
			routeMenuDialog.setView(list, 0, 0, 0, 0);
			routeMenuDialog.setOnDismissListener(new RouteMenuDismissListener(this));

			return routeMenuDialog;

		case DIALOG_ALARM:
			// Only this menu includes the pass-here entry. Its adapter is kept in listAdapter so
			// it can be reached after the dialog is built.
			guideList = new ArrayList<GDMenuItem>();
			item = findMenuItemByTag(R.string.list_tohere);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_passhere);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_fromhere);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_stowfavorite);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_stowdsp);
			if (item != null) {
				guideList.add(item);
			}
			item = findMenuItemByTag(R.string.list_stowcontact);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_sethome);
			if (item != null) {
				guideList.add(item);
			}
			item = findMenuItemByTag(R.string.list_setcompany);
			if (item != null) {
				guideList.add(item);
			}
			item = findMenuItemByTag(R.string.list_sendSMS);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_sendPIC);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_datafeedback);
			if (item != null) {
				guideList.add(item);
			}

			list = new ListView(this);
			list.setBackgroundColor(Color.WHITE);
			list.setCacheColorHint(Color.TRANSPARENT);
			if (AppConfig.holoStyle)
				list.setDivider(this.getResources().getDrawable(
						R.drawable.dialog_divider));

			listAdapter = new GDListAdapter(this, guideList, 2);
			list.setAdapter(listAdapter);

			list.setOnItemClickListener(new GuideMenuItemClickListener(this));

			alarmDialog = new AlertDialog.Builder(this).create();
			alarmDialog.setTitle(mapOpera.getCurrentRoadName());
			alarmDialog.setView(list, 0, 0, 0, 0);
			alarmDialog.setOnDismissListener(new GuideMenuDismissListener(this));

			return alarmDialog;
		case DIALOG_MAPLAYERS:
			View dlgView = LayoutInflater.from(this).inflate(
					R.layout.maplayers, null);

			// create custom title.
			GDDialogTitle dialogTitle = new GDDialogTitle(this);
			dialogTitle.setText(R.string.menu_maplayers);

			if (AppConfig.holoStyle)
				dialogTitle.getTitleView().setTextColor(
						Color.rgb(0x33, 0xb3, 0xe3));

			GDImageButton rightView = dialogTitle.getRightView();
			rightView.setBackgroundResource(R.drawable.button_reset);
			rightView.setVisibility(View.VISIBLE);
			rightView.setOnClickListener(new MapLayersResetListener(this));

			// Final so the collapse listener below can hold on to this list view.
			final ExpandableListView elv = (ExpandableListView)dlgView.findViewById(R.id.maplayers_list);
			mapLayersAdapter = new LayerListAdapter(this);
			elv.setBackgroundColor(Color.WHITE);
			elv.setCacheColorHint(Color.TRANSPARENT);
			if (AppConfig.holoStyle) {
				elv.setDivider(this.getResources().getDrawable(R.drawable.dialog_divider));
				elv.setChildDivider(this.getResources().getDrawable(R.drawable.dialog_divider));
			}
			elv.setAdapter(mapLayersAdapter);

			// hide group indicator (group arrow)
			elv.setGroupIndicator(null);

			// expand enabled group
			ArrayList<Integer>  li = MapLayerManager.getInstance().getEnabledLayerIndexes();
			for (Integer a : li) {
				elv.expandGroup(a.intValue());
			}

			elv.setOnGroupCollapseListener(new MapLayersGroupCollapseListener(this, elv));

			elv.setOnGroupClickListener(new MapLayersGroupClickListener(this));

			elv.setOnChildClickListener(new MapLayersChildClickListener(this));

			mapLayersDialog = new AlertDialog.Builder(this)
			.setNegativeButton(R.string.alert_dialog_cancel, new MapLayersCancelButtonListener(this))
			.setPositiveButton(R.string.alert_dialog_ok, new MapLayersOkButtonListener(this))
			.setView(dlgView)
			.setCustomTitle(dialogTitle)
			.create();

			mapLayersDialog.setOnCancelListener(new MapLayersCancelListener(this));

			mapLayersDialog.setOnDismissListener(new MapLayersDismissListener(this));

			return mapLayersDialog;
		case DIALOG_SEARCHING:
					dialogPanel = new Dialog(this);
					dialogPanel.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogPanel.setContentView(R.layout.progress_dlg);
					TextView t = (TextView) dialogPanel
							.findViewById(R.id.message);
					t.setText(R.string.dialog_message_searching);
					dialogPanel.setCancelable(false);
					return dialogPanel;
			
		// poiExpandableView must already exist when this dialog is first created. Later result
		// sets reach it through poiAdapter in onFinish, not by rebuilding the dialog.
		case DIALOG_MUTIPLE:
			noticeDialog = new AlertDialog.Builder(this).create();
			noticeDialog.setTitle(R.string.dialog_title_choose);
			noticeDialog.setView(poiExpandableView, 0, 0, 0, 0);
			noticeDialog.setOnCancelListener(new MultiplePoiCancelListener(this));

			return noticeDialog;
		// The title shows the loaded count against the total, for example "(20/57)" when 20 of 57
		// items are loaded. It is fixed at first creation.
		case DIALOG_LITSTVIEW:
			int maxItem = netPoiLoader.getMaxItems();
			int curItem = netPoiLoader.getCurItems();
			
			externalListDialog = new AlertDialog.Builder(this).create();
			String searchpoi_title = Tool.getString(App.getApp().getApplicationContext(),
					R.string.dialog_title_choose);
			externalListDialog.setTitle(searchpoi_title+"("+curItem+"/"+maxItem+")");

			
			externalListDialog.setView(pageableListView, 0, 0, 0, 0);
			externalListDialog.setOnCancelListener(new PoiListCancelListener(this));
			
			return externalListDialog;

		// This dialog is not stored in a field. It can be reached only through the activity's
		// managed dialog.
		case DIALOG_APPEXPIRED:
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.authExpired)
					.setPositiveButton(R.string.alert_dialog_ok,
							new AuthExpiredOkListener(this)).create();
		}
		return null;
	}
	

	/**
	 * Each item takes its order from n, in the order added. MENU_INFO_CAR is added only when
	 * Yaho.config[23] is set, so every later item shifts by one when it is left out.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		int n = 0;
		item = menu.add(0, MENU_SEARCH, n, Tool.getString(this,
				R.string.menu_searchpoi));
		item.setIcon(R.drawable.menu_icon_search);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		item = menu.add(0, MENU_MYNAVIGATION, n, Tool.getString(this,
				R.string.menu_mynavigate));
		item.setIcon(R.drawable.menu_icon_mynavigate);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		item = menu.add(0, MENU_MANAGEROUTE, n, Tool.getString(this,
				R.string.menu_manageroute));
		item.setIcon(R.drawable.menu_icon_route);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		item = menu.add(0, MENU_CROSS_ENLARGE, n, Tool.getString(this,
				R.string.menu_current_point));
		item.setIcon(R.drawable.menu_icon_currentpoint);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		item = menu.add(0, MENU_MAPLAYERS, n, Tool.getString(this,
				R.string.menu_maplayers));
		item.setIcon(R.drawable.menu_icon_maplayers);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		if (Yaho.config[23]) {
			item = menu.add(0, MENU_INFO_CAR, n, Tool.getString(this,
					R.string.menu_mylocation));
			item.setIcon(R.drawable.menu_icon_myposition);
			if (AppConfig.holoStyle)
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			++n;
		}

		// n++ here has the same effect as the separate ++n used above. The item gets the current
		// position, and the next item gets the one after it.
		item = menu.add(0, MENU_MAINMENU, n++, Tool.getString(this,
				R.string.menu_mainmenu));
		item.setIcon(R.drawable.menu_icon_more);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// This is the only item added without an icon.
		item = menu.add(0, MENU_ROUTEWAYS, n++, R.string.menu_backrouteinfo);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(0, MENU_PRE, n, Tool.getString(this, R.string.menu_prior));
		item.setIcon(R.drawable.menu_icon_prior);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		// This is the last item, so n is not advanced.
		item = menu.add(0, MENU_NEXT, n, Tool.getString(this, R.string.menu_next));
		item.setIcon(R.drawable.menu_icon_next);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	/**
	 * super.onDestroy runs first, and all of the cleanup below follows it. When beKilledByProgress
	 * is true, every step is skipped, including the timer stop, the phone listener removal and the
	 * restart.
	 */
	@Override
	public final void onDestroy() {
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map]  Map onDestroy");
		super.onDestroy();
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[map]onDestroy  mBeKilledByProgress="
					+ beKilledByProgress);
		if (!beKilledByProgress) {
			// Once appExitedDone is set, the map, voice, layer and status listeners are left
			// alone. Only the steps after this block still run.
			if (!appExitedDone) {
				if (mapOpera != null) {
					mapOpera.unregisterAll();
				}

				if (voiceController != null) {
					voiceController.release();
				}

				MapLayerManager.getInstance().clearCallback();
				MapStatusManager.getInstance().removeListener(this);
			}

			if (arMode && arView != null) {
				exitArMode();
			}

			AppConfig.mapActive = false;

			locateTimer.stop();
			// appLaunched is cleared only when no App instance remains.
			if (App.instance == null) {
				AppConfig.appLaunched = false;
			}

			// LISTEN_NONE detaches phoneStateListener so it gets no more call-state events after
			// destruction.
			if (telephonyManager != null) {
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}

			 // Starts the Start activity in a new task. FLAG_ACTIVITY_NEW_TASK is set so the
			 // intent does not depend on this finishing activity's task.
			 if (isNeedRestartNavigator) {
			 Intent intent = new Intent();
			 intent.setComponent(new ComponentName(
			 "com.autonavi.xmgd.navigator.toc",
			 "com.autonavi.xmgd.navigator.toc.Start"));
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intent);
			 }

			 UpdateChecker.getInstance().stop();
			 
			 // Both observers are detached from netPoiLoader on every destroy that gets past the
			 // beKilledByProgress check.
			 netPoiLoader.removeObserver(this);
			 netPoiLoader.removeObserver(pageableListView);
		}
	}

	/**
	 * Search callback. It does anything only when an external action is pending, and any result
	 * that is not a POI array is stored as null. In every such case the progress listener is
	 * cleared and the searching dialog is dismissed, including when no data is found.
	 */
	@Override
	public final void onFinish(Object result) {
		if (AppConfig.getExternalAction() != null) {
			if (result instanceof POI[]) {
				PoiSearchManager.getInstance().setPoiResults((POI[]) result);
			} else {
				PoiSearchManager.getInstance().setPoiResults((POI[]) null);
			}

			if (PoiSearchManager.getInstance().getPoiResults() == null
					|| PoiSearchManager.getInstance().getPoiResults().length == 0) {
				App.getApp().showToast(
						Tool.getString(this, R.string.toast_nodata));
			} else {
				// Result type 1 takes the first POI directly and skips the choice dialog. Any
				// other type lists all results in DIALOG_MUTIPLE.
				if (PoiSearchManager.getInstance().getResultType() == 1) {
					POI poi = PoiSearchManager.getInstance().getPoiResults()[0];
					PoiSearchManager.getInstance().setSelectedPoi(poi);
					Intent intent = new Intent();
					String strAction = AppConfig.getExternalAction();
					// An external NAVIGATE maps to setDest and SHOWMAP maps to moveMap. Any other
					// action sends an intent with no action to onNewIntent.
					if (strAction.equals("com.autonavi.xmgd.action.NAVIGATE")) {
						intent.setAction("com.autonavi.xmgd.toc.action.setDest");
					} else if (strAction.equals("com.autonavi.xmgd.action.SHOWMAP")) {
						intent.setAction("com.autonavi.xmgd.toc.action.moveMap");
					}

					this.onNewIntent(intent);
					// The external action is cleared only on the direct path. When the choice
					// dialog is shown, it stays set.
					AppConfig.setExternalAction((String) null);
				} else {
					poiAdapter.setPoiArray(PoiSearchManager.getInstance().getPoiResults());
					this.showDialog(DIALOG_MUTIPLE);
				}
			}

			PoiSearchManager.getInstance().setProgressListener((IProgressListener) null);
			this.dismissDialog(DIALOG_SEARCHING);
		}
	}

	@Override
	public final void onHold() {
		markMenuDirty();
	}

	/**
	 * Back is handled in priority order: voice mode, then AR mode, then a return from off-center,
	 * preview or simulation, and only then the exit prompt. Back and menu are always reported as
	 * handled.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isEnterVoiceMode) {
				voiceController.handleHold();
			} else if (arMode) {
				exitArMode();
			} else {
				if (mapOpera.isCarOffCenter() || MapOpera.isRoutePreview()
						|| MapOpera.isSimulating()) {
					goBack();
				} else {
					showDialog(DIALOG_EXIT);
				}
			}
		} else if ((keyCode == KeyEvent.KEYCODE_MENU)) {
			// The menu is suppressed on first start, in voice or AR mode, and while simulating.
			// The key is still consumed, so the system menu does not open.
			if (!isFirstStartApp && !isEnterVoiceMode && !arMode
					&& !MapOpera.isSimulating()) {
				super.openOptionsMenu();
			}
		} else {
			ret = super.onKeyDown(keyCode, keyevent);
		}
		return ret;
	}

	@Override
	public final void onMyAdminChanged(int oldAdminicode, int newAdminicode) {
		super.onMyAdminChanged(oldAdminicode, newAdminicode);

		curAdminicode = newAdminicode;
		// Traffic refreshes only when the code changes after dividing by 100. For example, 110105
		// to 110108 gives 1101 both times and does not refresh, while 110105 to 120101 (1101 to
		// 1201) does.
		if (oldAdminicode / 100 != newAdminicode / 100) {
			if (mapOpera.isRealTrafficEnabled()) {

				if (Tool.LOG) {
					Tool.LOG_I("middleware", "[Map] traffic update");
				}

				mapOpera.setProgressValue(newAdminicode);
				mapOpera.refreshRealTraffic();
			}
		}
	}

}
