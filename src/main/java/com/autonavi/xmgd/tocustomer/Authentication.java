/*
 * Decides at launch whether the navigator may start, and otherwise offers activation or a trial.
 * On a normal start, onCreate writes a device info file, reads the licence state from
 * DeviceInfoUtil.getVersion into authResult, and either calls enterApp at once or shows the
 * activate-or-trial screen. An intent carrying CLEAR_TOP skips all of that and is routed by its
 * "bundle" extra. The trial button shows progress dialog 0 and sends a request through the
 * AuthHandler singleton, whose reply comes back to onResult and picks a dialog. authResult starts
 * at Integer.MIN_VALUE as a not-yet-checked marker and is saved across recreation, so the check
 * runs once.
 */
package com.autonavi.xmgd.tocustomer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.Logo;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.Warn;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Authentication extends Activity implements View.OnClickListener,
		ResultListener {

	private String trialEndTime;

	/**
	 * When true, the trial button enters the app directly instead of sending another request.
	 */
	private boolean isTrial = false;
	private int authResult = Integer.MIN_VALUE;

	private String errorMessage = "";
	/**
	 * 格式化有效期时间
	 */
	private String formatExpireTime(String expireTime) {
		String formatExpireTime = "";

		if (expireTime == null) {
			return formatExpireTime;
		}

		try {
			SimpleDateFormat originFmt = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			Date expireDate = originFmt.parse(expireTime);
			SimpleDateFormat targetFmt = new SimpleDateFormat(
					getString(R.string.expireTimeFormate));
			formatExpireTime = targetFmt.format(expireDate);
		} catch (ParseException e) {

		}
		return formatExpireTime;
	}

	final void enterApp() {
		Intent i = null;
		// Warn is opened only when none of the external, map info or share intents is set and
		// DO_NOT_REMIND is false; every other case opens Logo. Example: a pending share intent
		// goes to Logo even when reminding is on.
		i = AppConfig.getExternalIntent();

		if (AppConfig.preferences == null) {
			// AppConfig.preferences is static and created lazily here, so later readers share this
			// instance.
			AppConfig.preferences = getSharedPreferences(
					"autonavi", MODE_PRIVATE);
		}
		boolean notRemind = AppConfig.preferences
				.getBoolean("DO_NOT_REMIND", false);
		if (i == null && AppConfig.getMapInfoIntent() == null
				&& AppConfig.getShareIntent() == null) {
			if (!notRemind) {
				if (Tool.LOG)
					Tool.LOG_I("middleware",
							"[Authentication] Intent i = new Intent(Authentication.this,Warn.class);");
				i = new Intent(Authentication.this, Warn.class);
				Authentication.this.startActivity(i);
			} else {
				i = new Intent(Authentication.this, Logo.class);
				Authentication.this.startActivity(i);
			}
		} else {
			i = new Intent(Authentication.this, Logo.class);
			Authentication.this.startActivity(i);
		}
		finish();
	}

	@Override
	public final void onResult(int resultCode, String activeEndTime,
			int lon, int lat, String errorMsg) {

		if (lon > 0 && lat > 0) {
			SharedPreferences preferences = getSharedPreferences(
					"PREF_NAME_AUTHENTICATION", MODE_PRIVATE);
			preferences.edit().putInt("PREF_KEY_FIRST_LOCATED_LON",
					lon).putInt("PREF_KEY_FIRST_LOCATED_LAT", lat)
					.commit();
		}

		// dismissDialog throws unless dialog 0 was shown first; onClick shows it just before
		// sending the trial request.
		dismissDialog(0);

		switch (resultCode) {
		// Codes 1000 and 1001 both save the marker and keep the end time. Only 1001 relabels the
		// button and sets isTrial, so the next trial press calls enterApp. Codes not listed just
		// close the progress dialog.
		case 1000:
			DeviceInfoUtil.saveVltMarker(Authentication.this, activeEndTime);
			this.trialEndTime = activeEndTime;
			this.showDialog(1);
			break;
		case 1001:
			DeviceInfoUtil.saveVltMarker(Authentication.this, activeEndTime);
			this.trialEndTime = activeEndTime;
			((Button) findViewById(R.id.trial))
					.setText(R.string.continueToTrial);
			this.isTrial = true;
			this.showDialog(2);
			break;
		case 1002:
			// errorMessage is set before showDialog because dialogs 4 and 5 are cached and take
			// their text in onPrepareDialog.
			errorMessage = Tool.getString(Authentication.this,
					R.string.authError) + errorMsg;
			showDialog(5);
			break;
		case -1:
			errorMessage = Tool.getString(Authentication.this,
					R.string.networkError) + errorMsg;
			showDialog(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.activate) {
			startActivity(new Intent(Authentication.this,
					ActivateNavigation.class));
		} else if (id == R.id.trial) {
			// Once isTrial is set, by onResult or by the startup check, no further request is
			// sent.
			if (isTrial) {
				enterApp();
			} else {
				showDialog(0);
				AuthHandler.getInstance().sendTryRequest();
			}
		} else if (id == R.id.btnBuyByRechargeCard) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			// getActiveNetworkInfo returns null when there is no network, so both checks are
			// needed before opening the payment screen.
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				Intent intent = new Intent(this, PaymentInstruction.class);
				startActivity(intent);
			} else {
				showDialog(6);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int i = getIntent().getFlags();
		// Handles intents such as the one from ActivateNavigation.returnToAuthentication, which
		// sets CLEAR_TOP and flag=true.
		if ((i & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			Bundle bdlIntent = getIntent().getBundleExtra("bundle");
			// Only an explicit flag=false leaves for the Start activity in a new task; a missing
			// bundle or flag=true goes to enterApp. Neither path sets the layout or registers the
			// query listener.
			if (bdlIntent != null
					&& !bdlIntent.getBoolean("flag")) {
				finish();
				Intent newIntent = new Intent();
				newIntent.setComponent(new ComponentName("com.autonavi.xmgd.navigator.toc",
						"com.autonavi.xmgd.navigator.toc.Start"));

				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newIntent);
			} else {
				if (Tool.LOG) {
					Tool.LOG_I("middleware",
							"[Authentication] Authentication startNavigator");
				}
				enterApp();
				return;
			}

		} else {

			// Restoring authResult here lets the block below skip the file write and version
			// lookup after recreation.
			if (savedInstanceState != null) {
				trialEndTime = savedInstanceState.getString("mTrialEndTime");
				isTrial = savedInstanceState.getBoolean("mIsTrial");
				authResult = savedInstanceState.getInt("mAuthResult");
				errorMessage = savedInstanceState.getString("mErrorString");
			}

			if (authResult == Integer.MIN_VALUE) {
			
				File infoFile = new File(App.NAVIDATA + "ImageOnSDCard22/config");
				if (Tool.LOG)
					Tool.LOG_I("middleware",
							"[Authentication] infoFile = "
									+ infoFile.getAbsolutePath());
				FileOutputStream fos = null;
				// Missing parent directories are created first, since FileOutputStream does not
				// create them.
				File fParent = infoFile.getParentFile();
				if (!fParent.exists()) {
					fParent.mkdirs();
				}
				// Builds an INI-style [info] section with CRLF line ends: screen size, platform
				// release and model first, then engine and app versions.
				StringBuilder localInfo = new StringBuilder().append("[info]")
						.append("\r\n")
						.append("screen_width=")
						.append(App.getApp().getScreenSize()[0]).append("\r\n")
						.append("screen_height=")
						.append(App.getApp().getScreenSize()[1]).append("\r\n")
						.append("platform=Android ")
						.append(android.os.Build.VERSION.RELEASE)
						.append("\r\n").append("model=")
						.append(android.os.Build.MODEL).append("\r\n");
			
				NAVIVERSION lpVersion = new NAVIVERSION();
				MapEngine.MEK_GetVersion(App.NAVIDATA + App.MAPDATA, lpVersion);
				String mekVersion = Tool.getString(lpVersion.Engine.szVersion);
				// Results of two characters or fewer are replaced by a fixed version. Longer ones
				// lose their first two characters, so a 12-character string keeps its last 10.
				if (mekVersion == null || mekVersion.length() <= 2) {
					mekVersion = "5.0.1012.0122";
				} else {
					mekVersion = mekVersion.substring(2);
				}
			
				localInfo.append("mek_version=").append(mekVersion) // 引擎版本号
						.append("\r\n")
						.append("soft_version=")
						.append(Resource.getResource().mApkVersion) // 软件版本号
						.append("\r\n");
			
				try {
					fos = new FileOutputStream(infoFile);
					// Encoded as GBK. A write error is ignored, so startup goes on without the
					// file, and the stream is closed in finally.
					fos.write(localInfo.toString().getBytes("GBK"));
					fos.flush();
				} catch (Exception e) {
				} finally {
					if (fos != null) {
						try {
							fos.close();
							fos = null;
						} catch (IOException e) {
						}
					}
				}
				
				authResult = DeviceInfoUtil.getVersion();
				AppConfig.authResult = authResult;
				// The user id is read only for results 0 and 1; null becomes an empty string.
				if (authResult == 0 || authResult == 1) {
					AppConfig.userId = DeviceInfoUtil
							.getUserId(Authentication.this);
					if (AppConfig.userId == null) {
						AppConfig.userId = "";
					}
				}

				if (Tool.LOG)
					Tool.LOG_I("middleware",
							"[Authentication] ValidateHandler.checkValidate = "
									+ authResult + "userid = "
									+ AppConfig.userId);

				// Result 1 enters the app at once and skips building this screen. Results 0 and 2
				// mark the trial as in use, and 2 also shows dialog 2. Any other value leaves
				// isTrial unchanged, so the trial button sends a request.
				if (authResult == 1) {
					enterApp();
					return;
				}

				if (authResult == 0) {
					this.isTrial = true;
				} else if (authResult == 2) {
					this.isTrial = true;
					this.showDialog(2);
				}
			}

			if (AppConfig.useActionBar) {
				setTheme(android.R.style.Theme_Holo);
			}
			this.setContentView(R.layout.tocustomer_activate_or_trial);

			if (AppConfig.useActionBar) {
				ActionBar actionBar = getActionBar();
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_HOME_AS_UP);
				actionBar.setTitle(R.string.app_name);
				actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
				if (AppConfig.sdkVersion >= 14) {
					actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
				}
			}

			GDTitleEx title = (GDTitleEx) findViewById(R.id.title_activateortrial);
			title.setText(R.string.app_name);
			if (AppConfig.useActionBar) {
				title.setVisibility(View.GONE);
			}

			title.getTitleView().setText(R.string.app_name);
			if (AppConfig.useActionBar) {
				title.setVisibility(View.GONE);
			}

			findViewById(R.id.btnBuyByRechargeCard).setOnClickListener(this);
			findViewById(R.id.activate).setOnClickListener(this);
			findViewById(R.id.trial).setOnClickListener(this);
			TextView textView = (TextView) findViewById(R.id.textTip);

			String tip;

			// Result -1 shows the welcome tip. Result 2 shows the timeout tip, and any other value
			// shows the trial tip; both are filled with the formatted DeviceInfoUtil.getVltCode
			// value.
			if (authResult == -1) {
				tip = getString(R.string.authTip,
						getString(R.string.welcome));
			} else if (authResult == 2) {
				tip = getString(
						R.string.authTip,
						getString(R.string.authTypeTip_timeout,
								formatExpireTime(DeviceInfoUtil
										.getVltCode(this))));
			} else {
				tip = getString(
						R.string.authTip,
						getString(R.string.authTypeTip_trial,
								formatExpireTime(DeviceInfoUtil
										.getVltCode(this))));
			}

			textView.setText(tip);

			// Also puts the button label back after recreation, since the layout is rebuilt from
			// scratch.
			if (isTrial) {
				((Button) findViewById(R.id.trial))
						.setText(R.string.continueToTrial);
			}

			// Registered only on this path; onDestroy clears it.
			AuthHandler.getInstance().setQueryListener(Authentication.this);
		}
		return;
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0: {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setMessage(getString(R.string.trialAuthing));

			return dialog;
		}

		case 2: {

			return new AlertDialog.Builder(this)
					.setTitle(R.string.sorry)
					.setMessage(R.string.trialExpired)
					.setPositiveButton(R.string.customer_dialog_ok, null)
					.create();
		}
		case 3: {

			return new AlertDialog.Builder(this)
					.setTitle(R.string.sorry)
					.setMessage(R.string.activeExpired)
					.setPositiveButton(R.string.customer_dialog_ok, null)
					.create();
		}
		// Not cancelable, so the user must press OK, which hands control to
		// AuthRetryClickListener. onPrepareDialog replaces the message with one that includes the
		// trial end time.
		case 1: {

			return new AlertDialog.Builder(this)
					.setCancelable(false)
					.setMessage(R.string.trialUnexpired)
					.setPositiveButton(R.string.customer_dialog_ok,
							new AuthRetryClickListener(Authentication.this))
					.create();
		}
		case 4: {

			return new AlertDialog.Builder(this).setTitle(R.string.sorry)
					.setMessage(errorMessage)
					.setPositiveButton(R.string.customer_dialog_ok, null)
					.create();
		}
		case 5: {

			return new AlertDialog.Builder(this).setTitle(R.string.sorry)
					.setMessage(errorMessage)
					.setPositiveButton(R.string.customer_dialog_ok, null)
					.create();
		}

		// Shown by onClick when no connected network exists; its buttons go to
		// WifiSettingsClickListener and DismissClickListener.
		case 6:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.tip)
					.setMessage(R.string.noneActiveNetwork)
					.setPositiveButton(R.string.settingNet,
							new WifiSettingsClickListener(Authentication.this))
					.setNegativeButton(R.string.customer_dialog_cancel,
							new DismissClickListener(Authentication.this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AuthHandler.getInstance().setQueryListener(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getAction();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only logs; the CLEAR_TOP routing in onCreate does not run for intents delivered here.
		if (Tool.LOG)
			Tool.LOG_I("middleware",
					"[Authentication] Authentication flag = "
							+ intent.getFlags());
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Turns the action bar home button into a back key press so it acts like the hardware back
		// key.
		if (item.getItemId() == android.R.id.home) {
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		AlertDialog aDialog = (AlertDialog) dialog;
		switch (id) {

		case 1:
			String message = getString(R.string.trialUnexpired,
					formatExpireTime(trialEndTime));
			aDialog.setMessage(message);

			break;
		case 4:
			aDialog.setMessage(errorMessage);
			break;
		case 5:
			aDialog.setMessage(errorMessage);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("mTrialEndTime", this.trialEndTime);
		outState.putBoolean("mIsTrial", this.isTrial);
		// Saving authResult lets onCreate skip the licence check after recreation; keys must match
		// those read in onCreate.
		outState.putInt("mAuthResult", this.authResult);
		outState.putString("mErrorString", this.errorMessage);
	}
}
