/*
 * Startup screen that runs application initialisation and decides which screen comes next.
 * onCreate starts a LogoInitTask that reports to a LogoLoadCallback, plays the logo animation and
 * listens for call state. onRetainNonConfigurationInstance packs the flags, the task and the
 * dialog texts into a Bundle, and onCreate unpacks it after recreation, so a running task is
 * reattached instead of restarted. Once goNext is set, onCreate or onRestart either starts
 * ttsTimer or calls onInitFinished. onInitFinished checks the map and resource versions, then
 * opens Map or DataUpdate, or shows one of the dialogs from onCreateDialog.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.citydata.DataUpdateManager;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDPhoneStateListener;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.LogoBackgroundView;
import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;
import com.meltadex.tts.TtsService;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public final class Logo extends Activity {

	private Dialog initErrorDialog;
	boolean initSuccess = false;
	
	boolean goNext = false;
	
	long startTime = -1;

	private LogoInitTask initTask = null;
	private String deleteDataTip = "";
	private String updateResTip = "";
	private TelephonyManager telephonyManager = null;
	private GDPhoneStateListener phoneStateListener = new GDPhoneStateListener();
	private LogoLoadCallback initListener = new LogoLoadCallback(this);
	GDTimer ttsTimer = new GDTimer(200L, new LogoTtsTimerListener(this));

	private void startLogoAnimation() {
		View view = findViewById(R.id.img_circle);
		if (view != null) {
			ImageView img = (ImageView) view;
			img.setImageResource(R.anim.logo_circle);
			AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
			// 每次画面恢复启动画面时都启动动画
			animationDrawable.stop();
			animationDrawable.start();
		}
	}

	public final void onInitFinished() {
		DeviceInfoUtil.getVersion();
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[Logo]  ValidateHandler.checkValidate = 1");
		}

		App.setReal3DEnable(true);
		
		AppConfig.hmtEnabled = true;
		DataUpdateManager.getInstance().init(AppConfig.sysCode,
				AppConfig.serviceUrl, App.ImageOnSDCard, App.NAVIDATA);

		AppConfig.validateResult = DeviceInfoUtil.getVersion();

		if (initSuccess) {
			if (AppConfig.hmtEnabled) {
				MapEngine.MEK_SetParam(Const.GD_DATA_HMT, 1);
			} else {
				MapEngine.MEK_SetParam(Const.GD_DATA_HMT, 0);
			}

			NAVIVERSION version = new NAVIVERSION();
			MapEngine.MEK_GetVersion(App.NAVIDATA + App.MAPDATA, version);

			String sMapVersion = Tool.getString(version.Map.szVersion);
			String firmMapVersion = Resource.getResource().mMapVersion;
			// The first two characters of the engine's map version are dropped before the
			// comparison. A null value, or one of two characters or fewer, becomes "", which
			// matches only an empty firmware version.
			sMapVersion = (sMapVersion != null && sMapVersion.length() > 2) ? sMapVersion.substring(2) : "";

			// 导航资源与城市数据的版本匹配验证
			int resVersion = DataUpdateManager.getInstance().getResVersion(0);
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[Logo]  resVersion = " + resVersion);
			}

			// A mismatch shows dialog 2 with both versions prefixed by "V" and with the data path.
			// The resource version is checked only when the map versions match.
			if (!sMapVersion.equalsIgnoreCase(firmMapVersion)) {
				deleteDataTip = getString(R.string.logo_deletemapdata, "V"
						+ sMapVersion, "V" + firmMapVersion, App.NAVIDATA);
				showDialog(2);
			} else if (resVersion < 3) {
				updateResTip = getString(R.string.logo_resnomatch, resVersion,
						3);
				showDialog(3);
			} else {
				if (Tool.LOG) {
					Tool.LOG_I("middleware", "[Logo]  App.NAVIDATA = "
									+ App.NAVIDATA);
				}
				// A missing image resource directory only produces a toast; startup still goes on
				// to the Map screen.
				if (!(new File(App.NAVIDATA + App.ImageOnSDCard).exists())) {
					App app = App.getApp();
					app.showToast(R.string.toast_no_suitable_vga_resource);
				}
				HTTPService.getService();
				Intent intent = new Intent(this, com.autonavi.xmgd.navigator.toc.Map.class);
				HistoryStack.getObject().push(Map.class.getName());
				startActivity(intent);
				finish();
			}
		} else {
			App.getApp().destroyIfInitFail();

			// With base resources present and area 7 downloaded, dialog 0 reports the last error
			// code instead of sending the user to DataUpdate.
			if (DataUpdateManager.getInstance().isBaseResourceExists()
					&& DataUpdateManager.getInstance().isAreaDownloaded(7)) {
				this.showDialog(0);
			} else {
				CrashLogger.getInstance();
				CrashLogger.writeCrashLog("errorCode = "
						+ App.getLastErrorCode() + ",errorStr = "
						+ App.getLastError());
				// 如果不存在，则整个程序以无地图的数据状态重新启动
				AppConfig.init();
				// The configuration is reset and reloaded before validateResult is read, so the
				// decision uses the value as it stands after load. Values 0 and 1 open DataUpdate;
				// any other value shows dialog 1.
				AppConfig.load();

				if (AppConfig.validateResult == 0
						|| AppConfig.validateResult == 1) {
					Intent intent = new Intent(this, DataUpdate.class);
					startActivity(intent);
					finish();
				} else {
					showDialog(1);
				}
			}
		}
	}

	public final boolean isNavigatorRunning() {
		ActivityManager am = (ActivityManager) getSystemService( ACTIVITY_SERVICE );
		// Only the top task is requested; the result is true when that task's top activity class
		// name starts with this package name.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		String activityName = list.get(0).topActivity.getClassName();
		
		if (activityName.startsWith("com.autonavi.xmgd.navigator.toc")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == App.instance) {
			// 3D导航模块没有运行成功
			Toast.makeText(this, "导航程序发现异常 !", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		setContentView(R.layout.logo);
		((LogoBackgroundView) findViewById(R.id.logo_bg)).setDrawConfig(false, true, true);
		// A non-null Bundle means the activity was recreated. The retained task is given this
		// instance's initListener, or a fresh task is started if none was kept.
		Bundle obj = (Bundle) getLastNonConfigurationInstance();
		if (obj != null) {
			initSuccess = obj.getBoolean("InitSuccess");
			goNext = obj.getBoolean("goNext");
			initTask = (LogoInitTask) obj.getSerializable("mInitApp");
			startTime = obj.getLong("startTime");
			deleteDataTip = obj.getString("mDeleteDataTip");
			updateResTip = obj.getString("mUpdateRes");

			if (initTask == null) {
				initTask = new LogoInitTask((byte) 0);
				initTask.setListener(initListener);

				initTask.execute(getApplicationContext());
			} else {
				initTask.setListener(initListener);
			}
		}

		// 单独处理TTS初始化失败的情况
		if (goNext) {
			// When TTS init failed but TTS is still playing, ttsTimer (created with 200L) is
			// started instead of finishing now. startTime is set only while it holds the -1
			// sentinel, so the first wait start survives restarts and recreation.
			if ((TtsService.isTTSSuccess() != true) && TtsService.getService().isPlaying() == true) {
				if (startTime == -1) {
					startTime = Calendar.getInstance().getTimeInMillis();
				}
				ttsTimer.start();
			} else {
				onInitFinished();
			}
		} else {
			// Initialisation is still pending here: the app is marked as the initialise caller,
			// and a task is started only if none was restored.
			startLogoAnimation();
			Tool.getString(this, R.string.text_defaulterror);
			App thisApp = App.getApp();
			thisApp.setInitializeCaller(true);

			if (initTask == null) {
				initTask = new LogoInitTask((byte) 0);
				initTask.setListener(initListener);
				initTask.execute(getApplicationContext());
			}
			
			// 启动电话监听器
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The listener is registered only on this branch, which is why onDestroy checks
			// telephonyManager for null before unregistering it.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	protected final Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		int icon = R.drawable.alert_dialog_icon;
		int title = R.string.dialog_exit_title;

		// None of the four dialogs can be cancelled, so the back key cannot dismiss them; an
		// unknown id returns null.
		switch (id) {
		case 0:
			initErrorDialog = new AlertDialog.Builder(this).setIcon(icon).setTitle(title).setMessage(
					Tool.getString(this, R.string.text_initmapdataerror)
							+ "[ErrorCode = " + App.getLastErrorCode() + "]")
					.setPositiveButton(R.string.alert_dialog_ok,
							new LogoExitDialogListener(this)).setCancelable(false)
					.create();
			dialog = initErrorDialog;
			break;
		case 1:
			dialog = new AlertDialog.Builder(this).setIcon(icon).setTitle(title)
					.setMessage(Tool.getString(this, R.string.text_authpired))
					.setPositiveButton(R.string.alert_dialog_ok,
							new LogoDialogListener(this)).setCancelable(false)
					.create();
			break;
		// 弹出删除数据的提示信息
		case 2:
			dialog = new AlertDialog.Builder(this).setIcon(icon).setTitle(R.string.tip)
					.setMessage(deleteDataTip).setPositiveButton(
							R.string.alert_dialog_ok,
							new LogoDestroyListener(this)).setCancelable(false)
					.create();
			break;
		// 资源不匹配
		case 3:
			dialog = new AlertDialog.Builder(this).setIcon(icon).setTitle(R.string.tip)
					.setMessage(updateResTip).setPositiveButton(
							R.string.alert_dialog_ok,
							new LogoUpdateDialogListener(this)).setNegativeButton(
							R.string.alert_dialog_cancel,
							new ExitDialogListener(this)).setCancelable(false)
					.create();
			break;
		}

		return dialog;
	}

	@Override
	public final void onDestroy() {

		super.onDestroy();
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key is consumed and ignored, so the splash screen cannot be left with it.
		boolean ret = false;
		// 响应返回键事件
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

    @Override
    protected final void onPrepareDialog(final int id, final Dialog dialog) {
    	super.onPrepareDialog(id, dialog);
        switch(id) {
        	// showDialog reuses a dialog once it has been created, so the message is set again
        	// here to show the current deleteDataTip. Dialog 3 gets no such refresh.
        	case 2:
        		((AlertDialog)dialog).setMessage(deleteDataTip);
        		break;
        }
    }

	@Override
	public final void onRestart() {
		super.onRestart();
		// Repeats the goNext decision from onCreate when the activity returns after being stopped.
		if (goNext) {
			if ((TtsService.isTTSSuccess() != true) && TtsService.getService().isPlaying() == true) {
				if (startTime == -1) {
					startTime = Calendar.getInstance().getTimeInMillis();
				}
				ttsTimer.start();
			} else {
				onInitFinished();
			}
		}
	}
	
	@Override
	public final Object onRetainNonConfigurationInstance() {
		// These keys must match the ones read back in onCreate.
		Bundle obj = new Bundle();
		obj.putBoolean("InitSuccess", initSuccess);
		obj.putBoolean("goNext", goNext);
		obj.putSerializable("mInitApp", initTask);
		obj.putLong("startTime", startTime);
		obj.putString("mDeleteDataTip", deleteDataTip);
		obj.putString("mUpdateRes", updateResTip);
		return obj;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus, for example after a dialog closes, restarts the animation from its
		// first frame.
		if (hasFocus) {
			startLogoAnimation();	
		};
	}	
}
