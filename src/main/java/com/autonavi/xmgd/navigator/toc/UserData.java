/*
 * Shows the user name and password stored on a remote service and lets the user change them,
 * acting as HTTPService listener for service 78. On a fresh start it shows progress dialog 0 and
 * sends a request with empty name and password. The reply, matched by queryRequestId, is parsed
 * into savedUserName and savedPassword and copied into the two edit fields. doQuery sends the
 * edited values under commitRequestId with dialog 1, and the parsed reply selects dialog 4, 5 or
 * 6. Network errors and timeouts go through showErrorDialog to dialog 3, and request ids, loaded
 * flag and values are carried across configuration changes by onRetainNonConfigurationInstance and
 * onCreate.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.ui.UiActivity.UiObject;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.HTTPService.IHttpListener;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class UserData extends GDActivity implements IHttpListener {
	/**
	 * Each dialog field holds the instance onCreateDialog builds for ids 0 to 6, in declaration
	 * order.
	 */
	private Dialog progressDialog = null;
	private Dialog commitProgressDialog = null;
	private Dialog parseFailDialog = null;
	private Dialog errorDialog = null;
	private Dialog modifySuccessDialog = null;
	private Dialog modifyFailDialog = null;
	private Dialog userExistDialog = null;

	EditText userNameEdit = null;
	EditText passwordEdit = null;
	private Button commitButton = null;

	/**
	 * Message text for dialog 3; it is set before showDialog(3), reapplied in onPrepareDialog and
	 * kept across configuration changes.
	 */
	private String errorMessage;
	/**
	 * Values from the last reply with rspcode 0000, or from the edit fields after a successful
	 * change; both stay null until then.
	 */
	String savedUserName = null;
	String savedPassword = null;
	/**
	 * A value of -1 means nothing is pending; each id is reset to -1 when its reply or error is
	 * handled, so a later callback with that id matches nothing.
	 */
	int queryRequestId = -1;
	int commitRequestId = -1;
	/**
	 * Set once any request finishes; only then are the saved values put into the retained state
	 * bundle.
	 */
	private boolean dataLoaded = false;
	/**
	 * Makes the back-key handling run once even if the key is delivered again before the activity
	 * is gone.
	 */
	private boolean exiting = false;

	/**
	 * Builds an XML request with nested opg, svccont and info elements carrying activity code, a
	 * 14-digit timestamp, device id, name, password and system code, submits it and returns the
	 * request id used to match the reply.
	 */
	static int sendUserDataRequest(int service, String name, String password,
			String activityCode) {
		// One-element out array: the returned id is whatever submitUploadRequest stored in slot 0,
		// or 0 if it stored nothing.
		int retIds[] = new int[1];

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);

			// The declared encoding is GBK, and the bytes sent are encoded with GBK to match.
			serializer.startDocument("GBK", true);

			serializer.startTag("", "opg");

			serializer.startTag("", "activitycode");
			serializer.text(activityCode);
			serializer.endTag("", "activitycode");

			serializer.startTag("", "processtime");
			serializer.text((new SimpleDateFormat("yyyyMMddhhmmss"))
					.format(new Date(System.currentTimeMillis())));
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "svccont");

			serializer.startTag("", "info");

			serializer.startTag("", "udid");
			serializer.text(App.getApp().getImei());
			serializer.endTag("", "udid");

			serializer.startTag("", "username");
			serializer.text(name);
			serializer.endTag("", "username");

			serializer.startTag("", "pwd");
			serializer.text(password);
			serializer.endTag("", "pwd");

			// 系统代码
			serializer.startTag("", "syscode");
			serializer.text(String.valueOf(AppConfig.sysCode));
			serializer.endTag("", "syscode");

			serializer.endTag("", "info");

			serializer.endTag("", "svccont");

			serializer.endTag("", "opg");

			serializer.endDocument();
		} catch (Exception e) {
			// Serializer failures are rethrown unchecked, so callers get no id and no request is
			// sent.
			throw new RuntimeException(e);
		}

		// the request carries the password, so only the activity code is logged
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[UserData] request " + activityCode);

		// The service number passed by the caller tags the request; the trailing 10 is passed
		// through as given.
		HTTPService.getService().submitUploadRequest(AppConfig.userDataUrl,
				writer.toString().getBytes(Charset.forName("GBK")), retIds, service, 10);

		return retIds[0];
	}

	/**
	 * Sends the edited name and password as the change, with the commit progress dialog; the
	 * reply comes to onHttpRequestFinish under commitRequestId.
	 */
	void doQuery() {
		// The progress dialog is shown before sending so it is up before any reply can dismiss it
		// in onHttpRequestFinish.
		showDialog(1);
		commitRequestId = sendUserDataRequest(78, userNameEdit.getText().toString(),
				passwordEdit.getText().toString(), "0002");
	}

	/**
	 * Returns null when edit is null, otherwise the edit's current text.
	 */
	private static String getTextOrDefault(EditText edit, String def) {
		if (edit == null)
			return null;
		return edit.getText().toString();
	}

	/**
	 * Returns def only when node is null; callers pass item(0).getFirstChild(), so a missing
	 * element throws before this runs and is caught by the caller.
	 */
	private static String getNodeValueOrDefault(Node node, String def) {
		if (node == null)
			return def;
		return node.getNodeValue();
	}

	/**
	 * Clears whichever pending id matches and dismisses that request's progress dialog; an id
	 * matching neither still gets dialog 3.
	 */
	private void showErrorDialog(String text, int requestId) {
		if (requestId == queryRequestId) {
			queryRequestId = -1;
			dismissDialog(0);
		} else if (requestId == commitRequestId) {
			commitRequestId = -1;
			dismissDialog(1);
		}

		errorMessage = text;
		showDialog(3);
	}

	/**
	 * Always returns null; its result is the side effect on savedUserName and savedPassword, set
	 * only when rsptype is "ok" and rspcode is "0000", both compared ignoring case. A parse error
	 * or missing element leaves the fields as they were.
	 */
	private String parseQueryResponse(byte[] data) {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		// refuse external entities in the server response
		try {
			// setFeature throws when the parser does not support a feature; that is ignored and
			// parsing goes on with the defaults.
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}

		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder
					.parse(new ByteArrayInputStream((byte[]) data));
			Element root = document.getDocumentElement();

			NodeList nodeList = root.getElementsByTagName("rsptype");
			Node rspType = nodeList.item(0);
			if (rspType == null)
				return null;
			// The first child of rsptype is its text; an empty element gives null here and the
			// resulting exception ends in the catch below.
			if (rspType.getFirstChild().getNodeValue()
					.equalsIgnoreCase("ok")) {
				nodeList = root.getElementsByTagName("rspcode");

				String rspCode = getNodeValueOrDefault(nodeList.item(0)
						.getFirstChild(), "");
				if (rspCode.equalsIgnoreCase("0000")) {
					nodeList = root.getElementsByTagName("username");
					savedUserName = getNodeValueOrDefault(nodeList.item(0)
							.getFirstChild(), "");

					nodeList = root.getElementsByTagName("pwd");
					savedPassword = getNodeValueOrDefault(nodeList.item(0)
							.getFirstChild(), "");
				}
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Maps the reply to a result: 1 for rsptype "ok" with rspcode "0000" (also storing the
	 * returned name and password), -1 for a non-ok reply with rspcode "1009", and 0 for anything
	 * else, including "ok" with another code or any exception.
	 */
	private int parseCommitResponse(byte[] data) {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		// refuse external entities in the server response
		try {
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}

		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder
					.parse(new ByteArrayInputStream((byte[]) data));
			Element root = document.getDocumentElement();

			NodeList nodeList = root.getElementsByTagName("rsptype");
			Node rspType = nodeList.item(0);
			if (rspType == null)
				return 0;
			if (rspType.getFirstChild().getNodeValue()
					.equalsIgnoreCase("ok")) {
				nodeList = root.getElementsByTagName("rspcode");

				String rspCode = getNodeValueOrDefault(nodeList.item(0)
						.getFirstChild(), "");
				if (rspCode.equalsIgnoreCase("0000")) {
					nodeList = root.getElementsByTagName("username");
					savedUserName = getNodeValueOrDefault(nodeList.item(0)
							.getFirstChild(), "");

					nodeList = root.getElementsByTagName("pwd");
					savedPassword = getNodeValueOrDefault(nodeList.item(0)
							.getFirstChild(), "");

					return 1;
				}
			} else {
				nodeList = root.getElementsByTagName("rspcode");
				String rspCode = getNodeValueOrDefault(nodeList.item(0)
						.getFirstChild(), "");
				// -1 leads onHttpRequestFinish to show dialog 6.
				if (rspCode.equalsIgnoreCase("1009"))
					return -1;

				if (Tool.LOG)
					Tool.LOG_I("middleware", "[UserData] rspcode    "
							+ rspCode);
				// Other non-ok codes are written to the crash logger before falling through to 0.
				CrashLogger.getInstance().writeNetError("UserData", rspCode);
			}
		} catch (Exception e) {
		}

		return 0;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the application instance the activity stops after super.onCreate and sets no
		// layout or listener.
		if (App.instance == null)
			return;

		if (AppConfig.useActionBar)
			setTheme(android.R.style.Theme_Holo);

		setContentView(R.layout.user_data);

		if (AppConfig.useActionBar) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(R.string.title_userdata);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
			
			if (AppConfig.sdkVersion >= 14 /* Build.VERSION_CODES.ICE_CREAM_SANDWICH */)
				actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		}

		GDTitleEx titleBar = (GDTitleEx) findViewById(R.id.title_user);
		titleBar.setText(R.string.title_userdata);

		if (AppConfig.useActionBar) {
			titleBar.setVisibility(View.GONE);
		}
		// On a new instance both edit fields are still null here, so both values are null.
		String saveName = getTextOrDefault(userNameEdit, null);
		String savePsd = getTextOrDefault(passwordEdit, null);
		userNameEdit = (EditText) findViewById(R.id.user_name);
		userNameEdit.setHint(R.string.hint_userdataname);
		userNameEdit.setText(saveName);

		passwordEdit = (EditText) findViewById(R.id.user_password);
		passwordEdit.setHint(R.string.hint_userdatapsd);
		passwordEdit.setText(savePsd);

		commitButton = (Button) findViewById(R.id.user_commit);
		commitButton.setText(R.string.text_modify);

		commitButton.setOnClickListener(new UserDataActionListener(this));

		// A retained object exists only after a configuration change; then no new request is sent,
		// and pending ids are restored so the reply can still be matched.
		UiObject obj = (UiObject) getLastNonConfigurationInstance();
		if (obj != null) {
			Bundle bundle = (Bundle) obj.getObject(UserData.class);

			// Keys must match those written in onRetainNonConfigurationInstance.
			dataLoaded = bundle.getBoolean("isCompleted");
			queryRequestId = bundle.getInt("request1");
			commitRequestId = bundle.getInt("request2");
			errorMessage = bundle.getString("network_error");

			if (dataLoaded) {
				savedUserName = bundle.getString("userName");
				savedPassword = bundle.getString("userPassword");

				// Cleared first so append leaves exactly the saved value; a null value leaves the
				// field empty.
				userNameEdit.setText("");
				if (savedUserName != null)
					userNameEdit.append(savedUserName);

				passwordEdit.setText("");
				if (savedPassword != null)
					passwordEdit.append(savedPassword);
			}
		} else {
			// Fresh start: progress dialog 0, then a query with empty name and password.
			showDialog(0);
			// send request
			queryRequestId = sendUserDataRequest(78, "", "", "0002");

		}

		// Registered for 78, the same service number every request here uses.
		HTTPService.getService().registerListener(this, 78);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Android calls this once per id and reuses the dialog afterwards, so dialog 3's message
		// is refreshed in onPrepareDialog.
		switch (id) {
		case 0:
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.progress_dlg);
			TextView textView = (TextView) progressDialog
					.findViewById(R.id.message);
			textView.setText(R.string.dialog_message_gettinguserdata);
			// Not cancelable, so only its cancel button or a reply closes it.
			progressDialog.setCancelable(false);
			Button button = (Button) progressDialog
					.findViewById(R.id.button_cancel);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new UserDataCancelFirstListener(this));
			return progressDialog;
		case 1:
			commitProgressDialog = new Dialog(this);
			commitProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			commitProgressDialog.setContentView(R.layout.progress_dlg);
			textView = (TextView) commitProgressDialog
					.findViewById(R.id.message);
			textView.setText(R.string.dialog_message_commituserdata);
			commitProgressDialog.setCancelable(false);
			button = (Button) commitProgressDialog
					.findViewById(R.id.button_cancel);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new UserDataCancelSecondListener(this));
			return commitProgressDialog;
		case 2:
			// Shown when a query reply leaves either saved value null.
			parseFailDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_parseuserdatafail)
					.setCancelable(false)
					.setPositiveButton(R.string.alert_dialog_ok,
							new UserDataNoOpDialogListener2(this)).create();
			return parseFailDialog;
		case 3:
			errorDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.register_titile)
					.setMessage(errorMessage)
					.setPositiveButton(R.string.alert_dialog_ok,
							new UserDataNoOpDialogListener1(this)).create();
			return errorDialog;
		case 4:
			modifySuccessDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_modifysucess)
					.setCancelable(false)
					.setPositiveButton(R.string.alert_dialog_ok,
							new UserDataNoOpDialogListener3(this)).create();
			return modifySuccessDialog;
		case 5:
			modifyFailDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_modifyfail)
					.setCancelable(false)
					.setPositiveButton(R.string.alert_dialog_ok,
							new UserDataNoOpDialogListener4(this)).create();
			return modifyFailDialog;
		case 6:
			userExistDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_user_exist)
					.setCancelable(false)
					.setPositiveButton(R.string.alert_dialog_ok,
							new UserDataNoOpDialogListener5(this)).create();
			return userExistDialog;
		}
		// Unknown ids produce no dialog.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// The listener may already have been removed in onKeyDown; any exception is swallowed
			// so destruction continues.
			HTTPService.getService().unregisterListener(this);
		} catch (Exception e) {
		}
	}

	public void onHttpException(Exception e, int requestId, int errorType,
			String url) {
		// The message is the network-exception text, the configured separator and the failing url.
		String errorInfo = Tool.getString(this,
				R.string.dialog_message_netexception)
				+ AppConfig.messageSeparator + url;
		showErrorDialog(errorInfo, requestId);
	}

	public void onHttpRequestByteReceived(int recvInBytes, int totalBytes,
			int requestId) {
	}

	public void onHttpRequestFinish(byte[] data, int length, int requestId,
			int requestPriority) {
		// the response carries the password, so only its size is logged
		if(Tool.LOG)
			Tool.LOG_I("middleware", "[UserData] received " + length + " bytes");
		if (requestId == queryRequestId) {
			queryRequestId = -1;

			// Only the first length bytes are copied, so the parser sees just the received
			// payload.
			byte retData[] = new byte[length];
			for (int i = 0; i < length; i++)
				retData[i] = data[i];

			parseQueryResponse(retData);

			dismissDialog(0);

			// Both values are non-null only after a 0000 reply; otherwise dialog 2 reports the
			// parse failure.
			if (savedUserName != null && savedPassword != null) {
				userNameEdit.setText("");
				if (savedUserName != null)
					userNameEdit.append(savedUserName);
				userNameEdit.clearFocus();

				passwordEdit.setText("");
				if (passwordEdit != null)
					passwordEdit.append(savedPassword);

			} else {
				showDialog(2);
			}
		} else if (requestId == commitRequestId) {
			commitRequestId = -1;

			byte retData[] = new byte[length];
			for (int i = 0; i < length; i++)
				retData[i] = data[i];

			int result = parseCommitResponse(retData);

			// The progress dialog is dismissed before the result dialog is shown.
			dismissDialog(1);

			if (result == 1) {
				showDialog(4);
				// Saved values follow the edit fields only on a successful change.
				savedUserName = userNameEdit.getText().toString();
				savedPassword = passwordEdit.getText().toString();
			} else if (result == -1) {
				showDialog(6);
			} else {
				showDialog(5);
			}
		}

		// Set for every finished request, including one that matched neither id.
		dataLoaded = true;
	}

	public void onHttpTaskCanceled(byte[] data, int length, int requestId,
			int requestPriority) {
	}

	public void onHttpTimeOut(String url, int requestId, int requestPriority) {
		String errorInfo = Tool.getString(this,
				R.string.dialog_message_nettimeout);
		// Same path as network exceptions: matching progress dialog closed, then dialog 3.
		showErrorDialog(errorInfo, requestId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			// 按了返回键
			exiting = true;
			// Stops receiving HTTP callbacks before leaving this screen.
			HTTPService.getService().unregisterListener(this);
			// 从本界面线程中结束，跳转回某个界面
			try {
				HistoryStack history = HistoryStack.getObject();
				// Returns to the activity named by the history stack; an empty name shows a toast
				// instead, and an unknown class is only printed.
				String className = (String) history.getBackActivityName();
				if (className != null && className.length() != 0) {
					Intent intent = new Intent(this, Class.forName(className));
					startActivity(intent);
				} else {
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG)
							.show();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// The activity finishes whether or not navigation succeeded.
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
		case 3:
			((AlertDialog) dialog).setMessage(errorMessage);
			break;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		Bundle stateBundle = new Bundle();
		stateBundle.putBoolean("isCompleted", dataLoaded);
		stateBundle.putInt("request1", queryRequestId);
		stateBundle.putInt("request2", commitRequestId);
		stateBundle.putString("network_error", errorMessage);

		if (dataLoaded) {
			stateBundle.putString("userName", savedUserName);
			// Name and password are retained only after a reply has arrived.
			stateBundle.putString("userPassword", savedPassword);
		}

		UiObject obj = (UiObject) super.onRetainNonConfigurationInstance();
		// The bundle is stored in the UiObject from GDActivity under this class, which onCreate
		// reads back with the same key.
		return obj.addObject(UserData.class, stateBundle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The action bar home button is turned into a back key down and up so it follows the
			// onKeyDown path.
			KeyEvent kev = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			this.dispatchKeyEvent(kev);
			kev = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			this.dispatchKeyEvent(kev);
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
