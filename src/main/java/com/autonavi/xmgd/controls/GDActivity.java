/*
 * Base activity that, when the app singleton exists, hides the title bar according to config and
 * applies the keep-screen-on setting. It also registers a call-state listener and subscribes to
 * setting-change events; onDestroy undoes both. Later wake-lock setting events toggle
 * FLAG_KEEP_SCREEN_ON while the activity is alive. When the UI process is killed with the
 * wake-up-close flag, it finishes and starts the navigator's launcher entry in a new task.
 * Subclasses ask for the soft keyboard through showSoftInput, which posts a delayed message to a
 * handler created with the activity.
 */
package com.autonavi.xmgd.controls;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.ui.UiActivity;

public abstract class GDActivity extends UiActivity implements Notifier.IEventListener {

	/**
	 * Stays null when App.instance was null during onCreate, which is why onDestroy checks it
	 * before unregistering.
	 */
	private TelephonyManager tm = null;
	/**
	 * The same listener object is passed to listen with LISTEN_CALL_STATE and later with
	 * LISTEN_NONE, so the second call stops the first registration.
	 */
	private GDPhoneStateListener psl = new GDPhoneStateListener();

	/**
	 * 得到应用是否处于活动状态
	 */
	public boolean isAppActive() {
		// Reads only the top activity of the most recent task, since getRunningTasks(1) returns at
		// most one entry. The method returns true only when that class name begins with the
		// navigator package prefix.
		ActivityManager manager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
		String className = manager.getRunningTasks(1).get(0).topActivity
				.getClassName();
		if (className.startsWith("com.autonavi.xmgd.navigator.toc"))
			return true;
		else
			return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the app singleton every step below is skipped, so no window flags are set, no
		// call listener is registered and tm stays null.
		if (App.instance != null) 
		{
			// 隐藏标题栏
			if (!AppConfig.showTitleBar)
				requestWindowFeature(Window.FEATURE_NO_TITLE);

			// 常亮（设置项 15）
			if (new GDSystemConfig().getValue(15) == 1)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// 来电检测
			tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Paired with the LISTEN_NONE call in onDestroy.
			tm.listen(psl, PhoneStateListener.LISTEN_CALL_STATE);

			// From here on, onEventOccured receives setting changes until onDestroy removes this
			// listener.
			SettingChangedNotifier.getNotifier().addListener(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tm != null) {
			tm.listen(psl, PhoneStateListener.LISTEN_NONE);
		}
		// Runs even when onCreate skipped the registration.
		SettingChangedNotifier.getNotifier().removeListener(this);
	}

	public void onEventOccured(Notifier sender, Object event) {
		// A setting event is an int array with the setting id at index 0 and the new value at
		// index 2; index 1 is not read. For example, {SETTING_WAKELOCK, x, 1} adds the
		// keep-screen-on flag, and any other value at index 2 clears it.
		if (sender instanceof SettingChangedNotifier && event instanceof int[]) {
			final int[] ev = (int[]) event;
			if (ev[0] == Setting.SETTING_WAKELOCK) {
				if (ev[2] == 1) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (App.instance == null)
			return;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (App.instance == null)
			return;
	}

	@Override
	protected void onUiProcessKilled(boolean bWakeUpClose) {
		// UI进程被杀
		if (bWakeUpClose) {
			// Closes this activity before launching the start screen of the navigator package as a
			// new task.
			finish();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setComponent(new ComponentName(
					"com.autonavi.xmgd.navigator.toc",
					"com.autonavi.xmgd.navigator.toc.Start"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Shows the keyboard 218 ms later rather than at once; the EditText travels to the handler in
	 * message.obj.
	 */
	protected final void showSoftInput(EditText v) {
		final Message message = new Message();
		message.what = MSG_showSoftInput;
		message.obj = v;
		mShowSoftInput.sendMessageDelayed(message, 218L);
	}

	/**
	 * Message code that the handler accepts; messages with any other what value are ignored.
	 */
	private final int MSG_showSoftInput = 9527;
	private Handler mShowSoftInput = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != MSG_showSoftInput)
				return;
			InputMethodManager mInputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMgr.showSoftInput((View) msg.obj, 0);
		}
	};

}
