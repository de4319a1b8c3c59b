/*
 * Shows a warning screen that the user must accept or refuse. Accept can save a DO_NOT_REMIND flag
 * and moves on to Logo. Refuse, which the back key also triggers, finishes and clears the external
 * intents and action held in AppConfig. onCreate wires the buttons and texts to listener classes
 * and registers a phone-state listener that onDestroy removes. Dialog 1 shows the terms of service
 * from a bundled HTML asset and is sized to fill the window.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDPhoneStateListener;
import com.autonavi.xmgd.controls.LogoBackgroundView;
import com.autonavi.xmgd.middleware.app.App;

public final class Warn extends Activity {
	private Button acceptButton;
	private Button refuseButton;
	private TextView checkTextView;
	CheckBox remindBox;

	/**
	 * Set on the first accept click so later clicks return at once and Logo is not started twice.
	 */
	private boolean accepted = false;

	private TextView warnTextView;

	private TelephonyManager telephonyManager = null;
	private GDPhoneStateListener phoneStateListener = new GDPhoneStateListener();

	/**
	 * Acts only on btn_accept and btn_refuse; any other id does nothing.
	 */
	private void handleClick(View v) {
		final int id = v.getId();// 获取点击了哪个按钮
		if (id == R.id.btn_accept) {
			if (!accepted) {
				accepted = true;
				// The flag is committed synchronously before Logo starts, so it is stored by the
				// time the next screen runs.
				if (isRemindChecked(remindBox)) {
					AppConfig.preferences.edit().putBoolean("DO_NOT_REMIND", true)
							.commit();
				}
				Intent i = new Intent(this, Logo.class);
				startActivity(i);
				finish();
			} else {
				return;
			}
		} else if (id == R.id.btn_refuse) {
			// Refusing clears every pending external intent and action, so none of them is left in
			// AppConfig after the screen closes.
			finish();
			AppConfig.setExternalIntent((Intent) null);
			AppConfig.setMapInfoIntent((Intent) null);
			AppConfig.setExternalAction((String) null);
			AppConfig.setShareIntent((Intent) null);
		}
	}

	/**
	 * Package-visible static bridge to the private handleClick.
	 */
	static void access$300(Warn warn, View view) {
		warn.handleClick(view);
	}

	private static boolean isRemindChecked(CheckBox remindBox) {
		if (remindBox != null) {
			return remindBox.isChecked();
		}
		return false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the activity is recreated from saved state while App.instance is null, the screen
		// relaunches Start in a new task and finishes, unless the ACRA kill flag is set. In both
		// cases the rest of onCreate is skipped.
		if (savedInstanceState != null && App.instance == null) {
			boolean isKilled = Boolean
					.valueOf(getSharedPreferences("ACRA_KILL_PROCESS",
							Context.MODE_PRIVATE).getBoolean(
							"KEY_ACRA_KILL_PROCESS", false));

			boolean isRejected = !isKilled;
			if (isRejected) {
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
			return;
		}
		if (AppConfig.useActionBar) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setTheme(android.R.style.Theme_Holo);
		}
		setContentView(R.layout.warn);
		final LogoBackgroundView bgView = (LogoBackgroundView) findViewById(R.id.warn_bg);
		bgView.setDrawConfig(false, false, false);
		if (AppConfig.preferences == null) {
			AppConfig.preferences = getSharedPreferences("autonavi", Context.MODE_PRIVATE);
		}

		SharedPreferences pre2 = getApplicationContext()
				.getSharedPreferences("autonavi", Context.MODE_PRIVATE);

		// Whatever was set above, AppConfig.preferences always ends up as the application
		// context's "autonavi" preferences.
		AppConfig.preferences = pre2;

		acceptButton = (Button) findViewById(R.id.btn_accept);// 设置接受按钮
		acceptButton.setOnClickListener(new WarnClickListener(this));

		refuseButton = (Button) findViewById(R.id.btn_refuse);// 拒绝按钮
		refuseButton.setOnClickListener(new WarnClickListener2(this));

		final boolean isRemind = isRemindChecked(remindBox);// 是否点下提醒

		remindBox = (CheckBox) findViewById(R.id.check_remind);
		remindBox.setChecked(isRemind);

		checkTextView = (TextView) findViewById(R.id.check_text);
		checkTextView.setOnClickListener(new WarnCheckToggleListener(this));

		warnTextView = (TextView) findViewById(R.id.warn_text1);
		// The first warning line is wrapped in u tags so it renders underlined; tapping it goes to
		// WarnShowDialogListener.
		warnTextView.setText(Html
				.fromHtml("<u>"
						+ getResources().getString(R.string.text_warning_line1)
						+ "</u>"));
		warnTextView.setOnClickListener(new WarnShowDialogListener(this));

		findViewById(R.id.warn_text_tob).setVisibility(View.GONE);

		// Listen mask 32 is LISTEN_CALL_STATE, so phoneStateListener receives call-state changes
		// while this screen exists.
		telephonyManager = ((TelephonyManager) getSystemService("phone"));
		telephonyManager.listen(this.phoneStateListener, 32);
	}

	@Override
	protected final Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			LayoutInflater factory = LayoutInflater.from(this);
			final View view = factory
					.inflate(R.layout.term_of_service, null);// 服务具体内容
			WebView name_field = (WebView) view
					.findViewById(R.id.term_of_service_text);
			// Style 33554432 is SCROLLBARS_OUTSIDE_OVERLAY, and -16777216 is opaque black; both
			// are set before the page loads.
			name_field.setScrollBarStyle(33554432);
			name_field.setScrollbarFadingEnabled(true);
			name_field.setBackgroundColor(-16777216);
			name_field.setWebChromeClient(new WarnWebChromeClient(this));
			name_field.loadUrl("file:///android_asset/termOfService.html");

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.text_term_of_service).setView(view);// 服务标题
			return builder.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Mask 0 is LISTEN_NONE and unregisters the listener. The null check covers an onCreate
		// that returned early before the manager was fetched.
		if (this.telephonyManager != null)
			this.telephonyManager.listen(this.phoneStateListener, 0);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so a back press is handled as a
		// refuse click and consumed.
		if (keyCode == 4 && event.getAction() == 0) {
			View view = (View) findViewById(R.id.btn_refuse);
			handleClick(view);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onPrepareDialog(int id, Dialog dialog) {
		if (id == 1) {
			WindowManager.LayoutParams param = dialog.getWindow()
					.getAttributes();
			// -1 is MATCH_PARENT, so the terms dialog fills the window each time it is shown.
			param.width = -1;
			param.height = -1;
			dialog.getWindow().setAttributes(param);
			return;
		}
		super.onPrepareDialog(id, dialog);
	}
}
