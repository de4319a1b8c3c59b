/*
 * Collects an activation serial number and reacts to the activation result that arrives later.
 * onCreate restores saved fields, builds the screen, appends an uppercase filter to the input and
 * registers this activity as the AuthListener of the AuthHandler singleton; finish removes it.
 * onAuthResult stores any reported coordinates, closes progress dialog 0 and maps the result code
 * to one managed dialog. onPrepareDialog refreshes that dialog's cached text from activeEndTime or
 * errorMessage.
 */
package com.autonavi.xmgd.tocustomer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivateNavigation extends Activity implements AuthListener {

	String activeSn;

	EditText serialNumberInput;

	/**
	 * Raw expiry string from the last code 2000 result, formatted into dialog 1 by
	 * onPrepareDialog.
	 */
	private String activeEndTime;

	/**
	 * Text put back into the input field after recreation; may be null because onSaveInstanceState
	 * stores null when the field was never bound.
	 */
	private String inputSn = "";

	private String errorMessage = "";

	/**
	 * 校验序列号，无效时提示并返回 null
	 */
	static String checkSerialNumber(ActivateNavigation navigation, String serialNumber) {
		// The length check runs before trimming, so 26 characters ending in two spaces pass and
		// come back as 24, while 23 characters fail. Null or short input shows a toast, focuses
		// the field and returns null, so callers must treat null as a rejection. serialNumberInput
		// must already be bound by onCreate.
		if (serialNumber != null && serialNumber.length() >= 24) {
			return serialNumber.trim();
		}
		App.getApp().showToast(R.string.invalidSN);
		navigation.serialNumberInput.requestFocus();
		return null;
	}

	/**
	 * 格式化有效期时间
	 */
	private String formatExpireTime(String expireTime) {
		// Returns an empty string for null input or for text that does not match the 14-digit
		// pattern, so dialog 1 then shows no date instead of failing.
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

	/**
	 * 返回授权界面
	 */
	static void returnToAuthentication(ActivateNavigation navigation) {
		// When Authentication.onCreate receives this intent, the CLEAR_TOP flag together with
		// flag=true in the "bundle" extra sends it straight to enterApp.
		Intent intent = new Intent(navigation, Authentication.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putBoolean("flag", true);
		intent.putExtra("bundle", bundle);
		navigation.startActivity(intent);
	}
	
	@Override
	public final void onAuthResult(int resultCode, String activeType,
			String endTime, int lon, int lat, String errorMsg) {

		// Coordinates are stored only when both are positive; zero or negative values leave the
		// earlier saved pair untouched.
		if (lon > 0 && lat > 0) {

			SharedPreferences preferences = getSharedPreferences(
					"PREF_NAME_AUTHENTICATION", MODE_PRIVATE);
			preferences.edit().putInt("PREF_KEY_FIRST_LOCATED_LON",
					lon).putInt("PREF_KEY_FIRST_LOCATED_LAT", lat)
					.commit();
		}

		// dismissDialog throws if dialog 0 was never shown through showDialog on this activity, so
		// a result must follow a showDialog(0).
		dismissDialog(0);

		switch (resultCode) {
		case 2000:
			// Only code 2000 records the activation and keeps endTime for dialog 1; codes not
			// listed here just close the progress dialog.
			DeviceInfoUtil.saveVltRecord(ActivateNavigation.this, activeSn,
					activeType, endTime);
			this.activeEndTime = endTime;

			showDialog(1);
			break;
		case 2001:
			showDialog(2);
			break;
		case 2002:
			showDialog(4);
			break;
		case 2003:
			showDialog(3);
			break;
		case 2004:
			showDialog(6);
			break;
		case -1:
			// Built before showDialog(5) because onPrepareDialog copies errorMessage into the
			// cached dialog each time it is shown.
			errorMessage = Tool.getString(ActivateNavigation.this,
					R.string.networkError) + errorMsg;
			showDialog(5);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		AuthHandler.getInstance().setAuthListener(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			inputSn = savedInstanceState.getString("mInputSN");
			activeSn = savedInstanceState.getString("mActiveSN");
			activeEndTime = savedInstanceState.getString("mActiveEndTime");
			errorMessage = savedInstanceState.getString("mErrorString");
		}

		if (AppConfig.useActionBar) {
			// The theme must be set before setContentView inflates the layout, or it does not
			// reach the views.
			setTheme(android.R.style.Theme_Holo);
		}
		this.setContentView(R.layout.tocustomer_activate);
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
		GDTitleEx title = (GDTitleEx) findViewById(R.id.title_activate);
		title.setText(R.string.app_name);
		if (AppConfig.useActionBar) {
			title.setVisibility(View.GONE);
		}
		Button btnactivate = (Button) findViewById(R.id.btnactivate);
		btnactivate.setOnClickListener(new NavigationActivateClickListener(
				ActivateNavigation.this));
		serialNumberInput = (EditText) findViewById(R.id.inputSerialNumber);
		if (inputSn != null) {
			serialNumberInput.setText("");
			serialNumberInput.append(inputSn);
		}
		// Copies the existing filters, such as any from the layout, and appends the uppercase
		// filter last, because setFilters replaces the whole array; filters run in array order.
		InputFilter[] temp = serialNumberInput.getFilters();
		int lenTemp = temp.length;
		InputFilter[] mInputFilter = new InputFilter[lenTemp + 1];
		for (int i = 0; i < lenTemp; i++) {
			mInputFilter[i] = temp[i];
		}
		mInputFilter[lenTemp] = new UpperCaseInputFilter(ActivateNavigation.this);
		serialNumberInput.setFilters(mInputFilter);
		AuthHandler.getInstance().setAuthListener(ActivateNavigation.this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0: {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setMessage(getString(R.string.activating));

			return dialog;
		}

		case 4: {

			return new AlertDialog.Builder(this)
					.setTitle(R.string.sorry)
					.setMessage(R.string.activeSnHasBeenUsed)
					.setPositiveButton(R.string.customer_dialog_ok, null)
					.create();
		}
		case 3: {

			return new AlertDialog.Builder(this)
					.setTitle(R.string.sorry)
					.setMessage(R.string.activeIllegalSn)
					.setPositiveButton(R.string.customer_dialog_ok, null)
					.create();
		}
		case 2: {

			return new AlertDialog.Builder(this)
					.setTitle(R.string.sorry)
					.setMessage(R.string.activeExpired)
					.setPositiveButton(R.string.customer_dialog_ok, null)
					.create();
		}
		// Not cancelable, so the user must press OK, which hands control to
		// ActivateRetryDialogListener; the text set here is replaced in onPrepareDialog.
		case 1: {

			return new AlertDialog.Builder(this)
					.setCancelable(false)
					.setMessage(R.string.activeUnexpired)
					.setPositiveButton(R.string.customer_dialog_ok,
							new ActivateRetryDialogListener(
									ActivateNavigation.this)).create();
		}
		case 5: {

			return new AlertDialog.Builder(this).setTitle(R.string.sorry)
					.setMessage(errorMessage)
					.setPositiveButton(R.string.customer_dialog_ok, null)
					.create();
		}
		case 6: {

			return new AlertDialog.Builder(this).setTitle(R.string.sorry)
					.setMessage(R.string.authError)
					.setPositiveButton(R.string.customer_dialog_ok, null)
					.create();
		}

			
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			// Turns the action bar home button into a back key press, so onKeyDown finishes the
			// activity the same way.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}else{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// The cast holds for every id built in onCreateDialog, since ProgressDialog extends
		// AlertDialog.
		AlertDialog aDialog = (AlertDialog) dialog;
		switch (id) {
		case 1:
			String message = getString(R.string.activeUnexpired,
					formatExpireTime(activeEndTime));
			aDialog.setMessage(message);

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
		String inputSn = (serialNumberInput == null) ? null : serialNumberInput
				.getText().toString();
		// Keys match the ones read in onCreate; a change on one side must be made on the other.
		outState.putString("mInputSN", inputSn);
		outState.putString("mActiveSN", this.activeSn);
		outState.putString("mActiveEndTime", this.activeEndTime);
		outState.putString("mErrorString", this.errorMessage);
	}
}
