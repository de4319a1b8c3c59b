package com.autonavi.xmgd.navigator.toc;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.contact.ContactsTool;
import com.autonavi.xmgd.contact.TextSource;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.maplayer.MapLayerListener;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.toolbox.contact.ContactAccessor;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.ActionInfo;
import com.autonavi.xmgd.voice.SpeechView;

/**
 * Map screen activity. It handles leaving playback and route planning, supplies safety icons for
 * speed limits, refreshes the options menu in voice mode and stores the current map center against
 * a picked contact.
 */
public final class Map extends MapActivity implements MapLayerListener,
		ShortcutListener, IProgressListener,
		IAugmentedRealityPlugin.IAugmentedRealityCallBack,
		GesturePro.IGestureProListener, MapCallback,
		IDataLoaderHandler.IDataLoadedCallback, ActionCallback {

	public boolean isEnterVoiceMode;

	/**
	 * 地图控制器
	 */
	MapActivity.IMapController mapController2;

	/**
	 * 地图管理类
	 */
	MapOpera mapOpera;

	private NavigateStateHolder pathInfo;

	private int index = 0;
	private boolean backNavigating = false;
	private boolean inRouteMode = false;

	public ActionInfo voiceAction;

	public SpeechView voiceController;
	private GesturePro gesturePro;
	/**
	 * 返回逻辑是否已执行
	 * */
	private boolean backHandled = false;

	/**
	 * 执行返回前的逻辑：回放/路线确认
	 */
	public final void goBack() {

		// Outside playback and route planning, back only cancels a running route calculation and
		// does not touch backHandled.
		if (false == MapOpera.isPlaybackMode() && false == MapOpera.isRoutePlanMode()) {
			if (mapOpera.isCalculatingRoute()) { // 是否进行算路
				mapOpera.cancelRouteCalculation();
			}
			return;
		}
		if (backHandled) {
			return;
		}

		if (MapOpera.isPlaybackMode()) {// 如果是导航回放模式
			backNavigating = true;
			mapOpera.stopPlayback();
			try {
				String current = (String) HistoryStack.getObject()
						.getBackActivityName();
				if (null == current || current.length() == 0) {
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, Class.forName(current));
					startActivity(intent);
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (MapOpera.isRoutePlanMode()) {// 如果当前是路线规划界面，则携带数据跳回相应界面
			inRouteMode = true;
			mapOpera.exitRoutePlan();
			try {
				Bundle bundle = new Bundle();
				bundle.putBoolean("hasRoute", MapOpera.hasRoute());// 是否计算过路线
				bundle.putBoolean("isMock", MapOpera.isMockNavigation());
				// pathInfo goes into the bundle as a Serializable, so NavigateStateHolder must
				// stay serializable for the target screen to read it.
				bundle.putSerializable("pathInfo", pathInfo);
				bundle.putInt("currentIndex", mapOpera.getCurrentIndex());

				String classStr = (String) HistoryStack.getObject()
						.getBackActivityName();

				// Here the name from the history stack is used without the null or empty check
				// done in the playback branch, so an empty stack fails at this call instead of
				// showing a toast.
				Class<?> mClass = Class.forName(classStr);
				Intent intent = new Intent(this, mClass);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Set only after playback or route planning was left, so a second goBack call does not
		// stop, exit or start the previous screen again. When neither mode is active the method
		// returns before this point and the flag stays false.
		backHandled = true;
	}

	@Override
	public final Bitmap getSppedIcon(boolean isCamera, int limitedSpeed) {
		Bitmap bp = null;
		// A camera icon takes priority over any speed limit, so limitedSpeed is ignored when
		// isCamera is true.
		if (isCamera) {
			// The image path is built as App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/..." with no
			// separator added, so the joined prefix must already end with a path separator.
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/Camera.PNG");
			return bp;
		}
		// Only multiples of 5 from 5 to 170 get an icon. Any other value, including 0 and
		// negatives, returns null, and callers must handle that.
		switch (limitedSpeed) {
		case 5:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_5.png");
			break;
		case 10:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_10.png");
			break;
		case 15:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_15.png");
			break;
		case 20:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_20.png");
			break;
		case 25:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_25.png");
			break;
		case 30:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_30.png");
			break;
		case 35:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_35.png");
			break;
		case 40:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_40.png");
			break;
		case 45:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_45.png");
			break;
		case 50:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_50.png");
			break;
		case 55:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_55.png");
			break;
		case 60:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_60.png");
			break;
		case 65:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_65.png");
			break;
		case 70:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_70.png");
			break;
		case 75:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_75.png");
			break;
		case 80:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_80.png");
			break;
		case 85:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_85.png");
			break;
		case 90:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_90.png");
			break;
		case 95:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_95.png");
			break;
		case 100:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_100.png");
			break;
		case 105:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_105.png");
			break;
		case 110:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_110.png");
			break;
		case 115:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_115.png");
			break;
		case 120:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_120.png");
			break;
		case 125:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_125.png");
			break;
		case 130:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_130.png");
			break;
		// Limits from 135 to 170 all share the 135 icon. For example, 160 loads
		// SAFE_SPEED_135.png.
		case 135:
		case 140:
		case 145:
		case 150:
		case 155:
		case 160:
		case 165:
		case 170:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_135.png");
			break;

		default:
			break;
		}
		return bp;
	}

	/**
	 * 更新Options菜单。
	 * */
	public final void refreshOptionsMenu() {
		// The options menu is rebuilt only in the full version. In other builds this does nothing.
		if (AppConfig.isFullVersion) {
			invalidateOptionsMenu();
		}
	}

	public final void markMenuDirty() {
		// The voice mode flag is set before the menu refresh, so the menu rebuild sees the new
		// state.
		isEnterVoiceMode = true;
		if (AppConfig.isFullVersion) {
			refreshOptionsMenu();
		}
		voiceAction.activate();
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result from the contact picker launched with request code 5186. Only RESULT_OK is
		// handled, and cancelled picks are ignored.
		if (requestCode == 5186) {
			if (resultCode == RESULT_OK) {
				ContactAccessor contactAccessor = ContactAccessor.getInstance();
				getContentResolver();
				data.getData();
				TextSource text = contactAccessor.pickContact();
				App.getApp().showToast(
						Tool.getString(this, R.string.toast_stowcontact)
								+ text.getText());
				// The map center is read into a coordinate that starts at 0,0 and is then filled
				// by the controller.
				GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
				mapController2.getMapCenter(mapCenter);
				ContactsTool contactsTool = ContactsTool.getInstance();
				getContentResolver();
				String.valueOf(mapCenter.getLongitude());
				String.valueOf(mapCenter.getLatitude());
				contactsTool.saveContact();
			}
		}
	}

}
