/*
 * Base activity that keeps three values across restarts: the last configuration, the orientation
 * saved before locking and the lock count. It carries them through both the saved-instance Bundle
 * and the retained non-configuration object. onCreate restores them or, if the process was killed,
 * reports that through onUiProcessKilled and stops; onStart then reports the configuration change
 * once through onUiConfigurationChanged. lockCurrentOrientation and unlockCurrentOrientation pin
 * and release the screen orientation as a counted lock.
 */
package com.autonavi.xmgd.middleware.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;

import java.util.HashMap;
import java.util.Map;

public class UiActivity extends Activity {
	private Configuration currentConfiguration = new Configuration();
	private Configuration lastConfiguration;

	private int savedOrientation;
	private int lockCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[UiActivity]UiActivity onCreate");

		// A saved state with no App instance means the process was rebuilt after being killed; the
		// early return skips all restoring.
		if(null != savedInstanceState) {
			//检查进程是否被杀
			if(null == App.instance) {
				SharedPreferences preferences = this.getSharedPreferences("ACRA_KILL_PROCESS", Context.MODE_PRIVATE);
				Boolean bRet = preferences.getBoolean("KEY_ACRA_KILL_PROCESS", false);
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[UiActivity]autonavi process has been killed by android...zhang.san");
				// firstRun is true when the stored flag is false or absent, and false when it is
				// true.
				onUiProcessKilled(true == bRet ? false : true);
				return;
			}
			// These keys match the ones written in onSaveInstanceState.
			this.lastConfiguration = (Configuration)savedInstanceState.getParcelable("mLastConfiguration");
			this.savedOrientation = savedInstanceState.getInt("mOrientation");
			this.lockCount = savedInstanceState.getInt("mLockCount");
		} else if(null == App.instance) {
			//检查进程是否被杀
			SharedPreferences preferences = this.getSharedPreferences("ACRA_KILL_PROCESS", Context.MODE_PRIVATE);
			Boolean bRet = preferences.getBoolean("KEY_ACRA_KILL_PROCESS", false);
			if (Tool.LOG)
				Tool.LOG_I("middleware", "[UiActivity]autonavi process has been killed by android...zhang.san");
			onUiProcessKilled(true == bRet ? false : true);
			return;
		}

		App.setTo(this.currentConfiguration, this.getResources().getConfiguration());
		// When the activity was rebuilt for a configuration change, the retained values replace
		// any read from the Bundle, and App is told the new configuration.
		UiObject retainedData = (UiObject)this.getLastNonConfigurationInstance();
		if(retainedData != null) {
			Object[] objects = (Object[])retainedData.getObject(UiActivity.class);
			this.lastConfiguration = (Configuration)objects[0];
			// Unboxing holds because onRetainNonConfigurationInstance stores these two slots as
			// boxed Integers in this order.
			this.savedOrientation = ((Integer)objects[1]);
			this.lockCount = ((Integer)objects[2]);

			App.getApp().onConfigurationChanged(this.currentConfiguration);
		}
	}

	@Override
	protected void onDestroy() {
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[UiActivity]UiActivity onDestroy");
		
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The callback fires once: the field is cleared so later starts do not repeat it.
		if(lastConfiguration != null) {
			onUiConfigurationChanged(lastConfiguration, this.getResources().getConfiguration());
			lastConfiguration = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		App.getApp().onConfigurationChanged(newConfig);
	}

	protected void onUiProcessKilled(boolean firstRun) {
	}

	protected void onUiConfigurationChanged(Configuration old, Configuration current) {
	}

	/**
	 * 锁定当前方向
	 */
	public int lockCurrentOrientation() {
		// Counted lock: only the call that takes the count to 1 records the requested orientation
		// and pins the screen; nested calls just raise the count.
		lockCount = lockCount + 1;

		if(lockCount == 1) {
			savedOrientation = this.getRequestedOrientation();
			
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();		
			// getOrientation gives the display rotation as 0 to 3 quarter turns, which the
			// branches below combine with the portrait or landscape configuration; for example, on
			// API 9 or later rotation 1 with portrait requests reverse portrait.
			int rotation = display.getOrientation();

			//横竖屏
			int currentOrientation = this.getResources().getConfiguration().orientation;

			//Android2.3或更高
			if(Build.VERSION.SDK_INT >= 9) {
				//竖屏
				if(rotation == 0) {
					//横屏
					if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else if (rotation == 1) {
					if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖逆
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					} else if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else if (rotation == 2) {
					// With rotation 2 only landscape is pinned; in portrait no orientation is
					// requested, though the count still rises.
					if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				} else if (rotation == 3) {
					if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}
			} else {//低于Android2.3
				// Below API 9 there are no reverse orientations, so rotations 0 and 2 give
				// portrait and every other value gives landscape.
				if (rotation == 0 || rotation == 2) {//竖
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		}

		return lockCount;
	}

	/**
	 * 开锁当前方向
	 */
	public int unlockCurrentOrientation() {
		// Only the call that brings the count back to 0 restores the saved orientation. For
		// example, lock, lock, unlock returns 1 and stays pinned; a second unlock returns 0 and
		// restores it; an unlock at 0 goes to -1, restores nothing and is clamped back to 0.
		lockCount = lockCount - 1;

		if(lockCount == 0) {
			setRequestedOrientation(savedOrientation);
		}
		
		if(lockCount <0)
			lockCount = 0;
		
		return lockCount;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {

		// The slot order is fixed and must match the reads in onCreate: configuration, saved
		// orientation, lock count.
		Object[] objects = new Object[3];
		objects[0] = currentConfiguration;
		objects[1] = savedOrientation;
		objects[2] = lockCount;

		UiObject retainedData = new UiObject();
		retainedData.addObject(UiActivity.class, objects);

		return retainedData;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// currentConfiguration is stored under the key read back as lastConfiguration, so the next
		// instance can compare it with its own in onStart.
		outState.putParcelable("mLastConfiguration", currentConfiguration);
		outState.putInt("mOrientation", savedOrientation);
		outState.putInt("mLockCount", lockCount);
	}

	public final class UiObject {
		/**
		 * Entries are keyed by class name, so adding twice under one class replaces the first
		 * value; addObject returns this for chaining.
		 */
		private Map values = new HashMap();

		public UiObject addObject(Class key, Object value) {
			this.values.put(key.getName(), value);
			return this;
		}

		public Object getObject(Class key) {
			return this.values.get(key.getName());
		}
	}
}
