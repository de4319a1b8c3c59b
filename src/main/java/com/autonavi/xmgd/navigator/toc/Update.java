/*
 * Activity that asks a server whether a newer app package exists, then downloads and installs it.
 * On first creation it builds an XML query, posts it through HTTPService and shows a progress
 * dialog. onHttpRequestFinish parses the XML reply, compares version numbers, picks one of the
 * numbered dialogs and fills the info text. The action button then moves through the static state
 * field: start download, cancel, install. Across configuration changes the request id, download
 * task and texts travel in a Bundle from onRetainNonConfigurationInstance to the next onCreate,
 * which attaches a fresh download callback.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.ui.UiActivity.UiObject;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.HTTPService.IHttpListener;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * 软件更新页面
 */
public final class Update extends GDActivity implements IHttpListener
{
	// 下载任务的回调
	UpdateCallback			downloadListener;
	// 下载任务
	DownloadTask2			downloadTask;
	
	/**
	 * Horizontal download progress bar; onCreate copies its old progress into the newly inflated
	 * view when this field is already set.
	 */
	ProgressBar				progressBar;
	
	/**
	 * Download progress label; its old text is carried over the same way when progressInfoText is
	 * empty.
	 */
	TextView				progressText;
	
	/**
	 * Single button whose label and click behaviour follow the static state value through
	 * setButtonState.
	 */
	Button					actionButton;
	
	/* 请求相关 */
	// 请求软件更新返回数据请求的id
	int						queryRequestId	= -1985;
	// 存放从服务器获取到的要升级的软件的长度
	String					apkLength;
	// 存放从服务器获取到的要软件的地址
	String					apkAddress;
	/**
	 * Package version from the server reply, dotted numbers that are compared part by part against
	 * the installed version.
	 */
	private String			apkVersion;
	private String			apkDescription;
	/**
	 * Map version from the server reply; only an exact case-insensitive match with the installed
	 * map version keeps the result at package-only update.
	 */
	private String			mapVersion;
	private String			mapDescription;
	/**
	 * Dialog id 1, created lazily in onCreateDialog; onCreate checks it before submitting another
	 * query.
	 */
	private Dialog			progressDialog;
	/**
	 * Text view holding infoString; it is filled after a successful reply and restored from the
	 * Bundle on recreation.
	 */
	private TextView		infoText;
	/* UI信息 */
	// 更新信息显示
	private String			infoString		= "";
	// 进度信息显示
	String					progressInfoText	= "";
	// 对话框错误信息
	String					errorString		= "";
	// 下载状态，默认为0：开始下载状态。0:开始下载状态1:取消状态2:安装状态
	static int				state			= 0;
	/**
	 * Set by the first back key press so a second press does not unregister or cancel again.
	 */
	private boolean			backPressed		= false;
	
	/**
	 * 
	 * 设置下载取消开始安装按钮的状态
	 * 
	 * @param newState
	 *            按钮状态<br>
	 *            0:开始下载状态1:取消状态2:安装状态
	 */
	final void setButtonState(int newState)
	{
		// Values other than 0, 1 and 2 change neither state nor the label.
		if (1 == newState)
		{
			// state is static, so the value outlives this instance and onCreate of the next
			// instance restores the label from it.
			state = 1;
			actionButton.setText(R.string.update_cancel);
		}
		else if (2 == newState)
		{
			state = 2;
			actionButton.setText(R.string.update_setup);
		}
		else if (0 == newState)
		{
			state = 0;
			actionButton.setText(R.string.update_softupdate);
		}
	}
	
	/**
	 * 下载按钮点击处理：根据当前状态开始下载、取消下载或安装
	 */
	void onActionButtonClick()
	{
		// State 0 always starts a new task, so a cancelled task is never resumed; the file goes to
		// the same path that state 2 later installs.
		if (state == 0)
		{
			downloadTask = new DownloadTask2();
			downloadTask.setListener(downloadListener);
			if (Tool.LOG)
			{
				Tool.LOG_I("middleware", "[Update] mApkAddr = " + apkAddress);
			}
			downloadTask.execute(new String[] { apkAddress, App.NAVIDATA + "autonavi.apk" });
			// Switching to 1 right after execute means the next click cancels this task.
			setButtonState(1);
		}
		else if (state == 1)
		{
			// The label is reset before the task is told it is cancelled, so a click during
			// cancellation starts a new download.
			setButtonState(0);
			downloadTask.onCancelled();
		}
		else if (state == 2)
		{
			// 未允许安装非市场应用时，先打开应用设置
			if (Settings.Secure.getInt(getContentResolver(), "install_non_market_apps", 0) == 0)
			{
				// When the setting is off the user is only sent to application settings; the
				// button stays in state 2, so a later click retries the install.
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_SETTINGS");
				startActivity(intent);
			}
			else
			{
				// Must match the target path given to the download task in state 0.
				String apkPath = App.NAVIDATA + "autonavi.apk";
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 
	 * 构建软件更新查询请求
	 * 
	 * @return 查询请求的xml字串
	 */
	private static String buildVersionQueryXml()
	{
		// Produces opg with activitycode, processtime and actioncode, then svccont holding info
		// with channel_os; the server reply is parsed separately in onHttpRequestFinish.
		XmlSerializer serial = Xml.newSerializer();
		StringWriter xmlString = new StringWriter();
		try
		{
			serial.setOutput(xmlString);
			// The declared GBK encoding matches the GBK bytes onCreate sends, so the prolog and
			// the body agree.
			serial.startDocument("GBK", true);
			serial.startTag("", "opg");
			{
				String activitycode = "0001";
				serial.startTag("", "activitycode");// 活动代码
				serial.text(activitycode);
				serial.endTag("", "activitycode");
				
				// 请求时间，当前时间
				String processtime = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(System.currentTimeMillis()));
				serial.startTag("", "processtime"); // 发起请求时间
				serial.text(processtime);
				serial.endTag("", "processtime");
				
				// 软件更新操作编码
				String actioncode = "0";
				serial.startTag("", "actioncode");
				serial.text(actioncode);
				serial.endTag("", "actioncode");
				
				// 请求内容
				serial.startTag("", "svccont");
				{
					serial.startTag("", "info");
					{
						serial.startTag("", "channel_os");
						serial.text(String.valueOf(AppConfig.channelOs));
						serial.endTag("", "channel_os");
					}
					serial.endTag("", "info");
				}
				serial.endTag("", "svccont");
			}
			serial.endTag("", "opg");
			serial.endDocument();
		}
		catch (Exception e)
		{
			// Serializer errors are rethrown unchecked; onCreate does not catch them.
			throw new RuntimeException(e);
		}
		return xmlString.toString();
	}
	
	/**
	 * 手机返回时, 需要判断是那个页面退出
	 */
	@Override
	public void finish()
	{
		try
		{
			// Before closing, this screen starts the activity named on top of the history stack so
			// navigation returns there.
			HistoryStack historyStack = HistoryStack.getObject();
			/* 从返回栈中取出要返回到的类名 */
			String className = (String) historyStack.getBackActivityName();
			// A null or empty name means nothing to return to; only a toast is shown and this
			// screen still closes.
			if ((null != className) && (0 != className.length()))
				/* 返回 */
				startActivity(new Intent(this, Class.forName(className)));
			else
				Toast.makeText(this, "\u4ece\u8fd4\u56de\u6808\u4e2d\u53d6\u51fa\u7a7a\u7c7b\u540d", Toast.LENGTH_LONG).show();
		}
		catch (ClassNotFoundException e)
		{
			// An unknown class name is only logged; super.finish below still runs in every case.
			e.printStackTrace();
		}
		super.finish();
	}
	
	/**
	 * 创建升级界面, 在onCreate返回后会弹出一个ProgressDialog
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without the application instance the screen stays blank: no layout, no request and no
		// listeners are set up.
		if (App.instance == null)
		{
			return;
		}
		// 是否适配Android 3.0 Theme.Holo
		if (AppConfig.useActionBar)
		{
			setTheme(android.R.style.Theme_Holo);
		}
		setContentView(R.layout.update);
		// The same value 2014 is passed as the tag in submitUploadRequest below.
		HTTPService.getService().registerListener(this, 2014);
		// A non-null object means a configuration change; the Bundle keys read here must match
		// those written in onRetainNonConfigurationInstance.
		UiObject obj = (UiObject) getLastNonConfigurationInstance();
		if (obj != null)
		{
			Bundle bundle = (Bundle) obj.getObject(Update.class);
			queryRequestId = bundle.getInt("mQueryRequestId");
			downloadTask = (DownloadTask2) bundle.getSerializable("mDownloadFile");
			apkLength = bundle.getString("mApkLen");
			apkAddress = bundle.getString("mApkAddr");
			infoString = bundle.getString("mTextInfotext");
			progressInfoText = bundle.getString("mTextProgressInfoText");
			errorString = bundle.getString("mErrorStr");
		}
		else
		{
			// A progress dialog already showing means a query is pending, so no second request is
			// sent.
			if (progressDialog == null || !progressDialog.isShowing())
			{
				// 向服务器申请版本查询
				String queryXml = buildVersionQueryXml();
				if (Tool.LOG)
				{
					Tool.LOG_I("middleware", "[Update] " + queryXml);
				}
				// One-element array used as an out parameter; submitUploadRequest writes the new
				// request id into it.
				int[] ar = new int[1];
				boolean req = HTTPService.getService().submitUploadRequest(AppConfig.appUpdateUrl,
						queryXml.getBytes(Charset.forName("GBK")), ar, 2014, 10);
				// On a failed submit the id stays -1985 and no dialog appears, so the screen shows
				// without a version check.
				if (req)
				{
					queryRequestId = ar[0];
				}
				if (req)
				{
					// Dialog 1 is dismissed by every HTTP callback: finish, exception or timeout.
					showDialog(1);
				}
			}
		}
		if (AppConfig.useActionBar)
		{
			// 设置ActionBar
			ActionBar localActionBar = getActionBar();
			localActionBar.setDisplayOptions(12);
			localActionBar.setTitle(R.string.mainmenu_update);
			localActionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.actionbar_background));
			// Split bar background is only set on SDK level 14 or higher.
			if (AppConfig.sdkVersion >= 14)
			{
				localActionBar.setSplitBackgroundDrawable(getResources().getDrawable(
						R.drawable.actionbar_background));
			}
		}
		GDTitleEx textView = (GDTitleEx) findViewById(R.id.title);
		textView.setText(R.string.mainmenu_update);
		if (AppConfig.useActionBar)
		{
			textView.setVisibility(View.GONE);
		}
		// On a freshly created instance these fields are null, so progress falls back to 0 and the
		// label to the waiting text.
		int oldProgress = 0;
		if (progressBar != null)
		{
			oldProgress = progressBar.getProgress();
		}
		progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
		progressBar.setProgress(oldProgress);
		infoText = (TextView) findViewById(R.id.text_info);
		infoText.setText(infoString);
		String oldProgressText = Tool.getString(this, R.string.update_waitdownload);
		if (progressText != null)
		{
			oldProgressText = progressText.getText().toString();
		}
		progressText = (TextView) findViewById(R.id.text_progress);
		if (progressInfoText.length() == 0)
		{
			progressText.setText(oldProgressText);
		}
		else
		{
			progressText.setText(progressInfoText);
		}
		// 其他属性可自行实行,但是要注意要放在下一行代码前面
		String fOldActionButtonName = Tool.getString(this, R.string.update_softupdate);
		if (actionButton != null)
		{
			fOldActionButtonName = actionButton.getText().toString();
		}
		// The button must be looked up before setButtonState, which writes its label.
		actionButton = (Button) findViewById(R.id.button_update);
		// 设置下载取消按钮
		setButtonState(state);
		actionButton.setOnClickListener(new UpdateStartClickListener(this));
		// A new callback bound to this instance; a retained task gets it too, because
		// onRetainNonConfigurationInstance detached the old one.
		downloadListener = new UpdateCallback(this);
		if (null != downloadTask)
		{
			downloadTask.setListener(downloadListener);
		}
	}
	
	/**
	 * 
	 * 获取新的对话框实例
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Ids: 1 version check progress, 3 already newest, 4 package and map update, 5 package
		// only, 6 network download warning, 7 no network, 8 download failure; any other id returns
		// null.
		Dialog dialog = null;
		switch (id)
		{
		case 1:
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.progress_dlg);
			TextView message = (TextView) progressDialog.findViewById(R.id.message);
			message.setText(R.string.update_checkversion);
			// Not cancelable by back, so the check can only end through its cancel button or an
			// HTTP callback.
			progressDialog.setCancelable(false);
			Button cancel = (Button) progressDialog.findViewById(R.id.button_cancel);
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new CancelRequestClickListener2(this));
			dialog = progressDialog;
			break;
		case 8:
			String str = errorString;
			// errorString is rewritten to carry the failure prefix; onPrepareDialog sets the
			// message again from it on each show.
			errorString = Tool.getString(this, R.string.update_downloadfailure) + str;
			Builder downloadFailureDialogBuilder = new Builder(this).setCancelable(false)
					.setTitle(R.string.tip).setMessage(errorString)
					.setPositiveButton(R.string.alert_dialog_ok, new UpdateFinishListener(this));
			dialog = downloadFailureDialogBuilder.create();
			break;
		case 6:
			Builder wifiDownloadTipsDialogBuidler = new Builder(this)
					.setCancelable(false)
					.setTitle(R.string.tip)
					.setMessage(R.string.downloadWarn)
					.setPositiveButton(R.string.alert_dialog_ok, new UpdateStartListener(this))
					.setNegativeButton(R.string.update_setting, new OpenWifiSettingsListener(this));
			dialog = wifiDownloadTipsDialogBuidler.create();
			break;
		case 7:
			Builder nonnetDownloadTipsDialogBuilder = new Builder(this)
					.setCancelable(false)
					.setTitle(R.string.tip)
					.setMessage(R.string.update_networknoconnect)
					.setPositiveButton(R.string.alert_dialog_yes, new UpdateCloseListener(this));
			dialog = nonnetDownloadTipsDialogBuilder.create();
			break;
		case 3:
			Builder alreladyNewDialogBuilder = new Builder(this)
					.setMessage(R.string.update_mostnew)
					.setCancelable(false)
					.setTitle(R.string.mainmenu_update)
					.setNegativeButton(R.string.alert_dialog_ok, new UpdateDismissListener(this));
			dialog = alreladyNewDialogBuilder.create();
			break;
		case 4:
			Builder updateDialogBuilder = new Builder(this)
					.setMessage(R.string.update_apkandmapdata)
					.setCancelable(false)
					.setTitle(R.string.mainmenu_update)
					.setPositiveButton(R.string.update_softupdate,
							new UpdateRetryDismissListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel,
							new UpdateCancelListener(this));
			dialog = updateDialogBuilder.create();
			break;
		case 5:
			Builder updataSoftwareDialogBuilder = new Builder(this)
					.setMessage(R.string.update_onlyupdateapk)
					.setCancelable(false)
					.setTitle(R.string.mainmenu_update)
					.setPositiveButton(R.string.update_softupdate, new UpdateRetryListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel, new UpdateExitListener(this));
			dialog = updataSoftwareDialogBuilder.create();
			break;
		}
		return dialog;
	}
	
	@Override
	public void onDestroy()
	{
		// The listener is detached so a running download cannot call back into a destroyed
		// activity; exceptions during cleanup are ignored.
		super.onDestroy();
		try
		{
			if (null != downloadTask)
			{
				downloadTask.setListener(null);
			}
			HTTPService.getService().unregisterListener(this);
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	public void onHttpException(Exception e, int httpResponseCode, int state, String statusInfo)
	{
		// Error path: close the check dialog, show the server error with statusInfo, then leave
		// the screen.
		this.dismissDialog(1);
		String exception = Tool.getString(this, R.string.update_servererror);
		App.getApp().showToast(exception + AppConfig.serverErrorSuffix + statusInfo);
		this.finish();
	}
	
	@Override
	public void onHttpRequestByteReceived(int requestId, int sendBytes, int totalBytes)
	{
	}
	
	@Override
	public void onHttpRequestFinish(byte[] response, int state, int tag, int param)
	{
		if (Tool.LOG)
		{
			Tool.LOG_I("middleware", "[Update] " + Tool.getString(response));
		}
		// Dialog 1 is closed before the tag check, so any finished request ends the progress
		// display.
		this.dismissDialog(1);
		if (tag == this.queryRequestId) // 只处理版本查询请求的返回
		{
			// Reset to the idle value so a repeated delivery with the same tag is ignored.
			this.queryRequestId = -1985;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try
			{
				Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(response));
				/* 根节点 */
				Element root = doc.getDocumentElement();
				/* Rsptype 节点 */
				NodeList list = root.getElementsByTagName("rsptype");
				/* Rsptype string */
				String value = list.item(0).getFirstChild().getNodeValue();
				// Any rsptype other than ok goes to the rspcode branch; a missing node throws and
				// lands in the catch, which closes the screen.
				if (value.equalsIgnoreCase("ok"))// 如果顺利完成请求
				{
					list = root.getElementsByTagName("name");
					int ukFlag = 0;
					// Each name element names a section; its siblings, reached through the parent,
					// carry addr, ver, len and dess.
					for (int i = 0; i < list.getLength(); i++)
					{
						/* name */
						Node node = list.item(i);
						/* fisrt child - value */
						value = node.getFirstChild().getNodeValue();
						if (value.equalsIgnoreCase("apk"))
						{
							// 表示存在apk升级信息
							ukFlag = 1;
							NodeList nodeList = node.getParentNode().getChildNodes();
							for (int c = 0; c < nodeList.getLength(); c++)// 取出apk的子节点
							{
								Node child = nodeList.item(c);
								if (child.getNodeName().equalsIgnoreCase("addr"))
								{
									// 取出apk的下载地址
									apkAddress = child.getFirstChild().getNodeValue();
								}
								if (child.getNodeName().equalsIgnoreCase("ver"))
								{
									// 取出apk的版本信息
									apkVersion = child.getFirstChild().getNodeValue();
								}
								if (child.getNodeName().equalsIgnoreCase("len"))
								{
									// 取出apk的下载长度
									apkLength = child.getFirstChild().getNodeValue();
								}
								if (child.getNodeName().equalsIgnoreCase("dess"))
								{
									// 取出apk的说明
									apkDescription = "";
									// Each child of dess is one description line; every line gets
									// a trailing newline.
									for (int j = 0; j < child.getChildNodes().getLength(); j++)
									{
										Node line = child.getChildNodes().item(j);
										// 取出apk的说明信息
										apkDescription += line.getFirstChild().getNodeValue() + "\n";
									}
								}
							}
						}
						else if (value.equalsIgnoreCase("map"))
						{
							// 表示存在map升级信息
							ukFlag = 1;
							// The map section has no addr or len; only version and description are
							// read.
							NodeList nodeList = node.getParentNode().getChildNodes();
							for (int c = 0; c < nodeList.getLength(); c++)// 取出map的子节点
							{
								Node child = nodeList.item(c);
								if (child.getNodeName().equalsIgnoreCase("ver"))
								{
									// 取出map的版本信息
									mapVersion = child.getFirstChild().getNodeValue();
								}
								if (child.getNodeName().equalsIgnoreCase("dess"))
								{
									// 取出map的说明
									mapDescription = "";
									for (int j = 0; j < child.getChildNodes().getLength(); j++)
									{
										Node line = child.getChildNodes().item(j);
										// 取出map的说明信息
										mapDescription += line.getFirstChild().getNodeValue() + "\n";
									}
								}
							}
						}
					}
					if (Tool.LOG)
					{
						Tool.LOG_I("middleware", "[Update] mApkVersion = "
								+ apkVersion);
					}
					/* 是否存在升级信息flag; 只有地图的升级信息时, apk 不需要升级 */
					if (ukFlag == 0 || apkVersion == null)
					{
						showDialog(3);
						return;
					}
					/* 比较当前版本和服务器版本之间大小关系 */
					int need2up = 1;
					String srvVer[] = apkVersion.split("\\.");
					String curVer[] = Resource.getResource().mApkVersion.split("\\.");
					if (Integer.valueOf(srvVer[0]).compareTo(Integer.valueOf(curVer[0])) > 0)
					{
						need2up = 2;
					}
					else if (Integer.valueOf(srvVer[0]).compareTo(Integer.valueOf(curVer[0])) == 0)
					{
						if (Integer.valueOf(srvVer[1]).compareTo(Integer.valueOf(curVer[1])) > 0)
						{
							need2up = 2;
						}
						else if (Integer.valueOf(srvVer[1]).compareTo(Integer.valueOf(curVer[1])) == 0)
						{
							if (Integer.valueOf(srvVer[2]).compareTo(Integer.valueOf(curVer[2])) > 0)
							{
								need2up = 2;
							}
							else if (Integer.valueOf(srvVer[2]).compareTo(Integer.valueOf(curVer[2])) == 0)
							{
								if (Integer.valueOf(srvVer[3]).compareTo(Integer.valueOf(curVer[3])) > 0)
								{
									need2up = 2;
								}
							}
						}
					}
					/* apk本身不需要升级 */
					if (need2up == 1)
					{
						showDialog(3);
						return;
					}
					/* 在apk需要升级的情况下，判断地图是否需要升级 */
					else if (need2up == 2)
					{
						// Only reached when the package needs an update; a map difference alone
						// never raises an update.
						String cMapVersion = Tool.getString(App.getApp().mVersion.Map.szVersion);
						if (cMapVersion != null && cMapVersion.length() > 2)
						{
							// The first two characters of the installed map version are dropped
							// before comparing, so "ab3.2" is compared as "3.2"; a null or short
							// value compares as empty.
							cMapVersion = cMapVersion.substring(2);
						}
						else
						{
							cMapVersion = "";
						}
						// A null mapVersion never matches, so the result becomes 3.
						if (cMapVersion.equalsIgnoreCase(mapVersion))
						{
							need2up = 2;
						}
						else
						{
							need2up = 3;
						}
					}
					if (need2up == 2)// 只需要升级Apk
					{
						showDialog(5);
					}
					else if (need2up == 3)// 需要同时升级Apk和地图数据
					{
						showDialog(4);
					}
					// Length is in bytes and shown in whole kilobytes, truncated: 2048000 bytes
					// gives 2000Kb. A non-numeric length throws into the catch.
					int tmp = Integer.valueOf(apkLength);
					this.infoString = Tool.getString(this, R.string.update_appversion)
							+ apkVersion + "\n"
							+ Tool.getString(this, R.string.update_apksize) + (tmp / 1024)
							+ "Kb\n" + apkDescription;
					this.infoString += "\n" + Tool.getString(this, R.string.update_mapversion)
							+ mapVersion + "\n" + mapDescription;
					// The text is set after the dialog is requested, so it is visible behind the
					// dialog.
					infoText.setText(infoString);
				}
				/* 请求失败 */
				else
				{
					/* rspcode */
					list = root.getElementsByTagName("rspcode");
					/* first child - value */
					value = list.item(0).getFirstChild().getNodeValue();
					// The server failure code is shown to the user and also written to the crash
					// log; the screen stays open.
					App.getApp().showToast(
							Tool.getString(this, R.string.update_requestfail) + value);
					// 记录请求失败日志
					CrashLogger.getInstance().writeNetError("Update", value);
				}
			}
			catch (Exception e)
			{
				// Parse errors and missing nodes end here: toast without status info, then close.
				String exception = Tool.getString(this, R.string.update_servererror);
				App.getApp().showToast(exception + AppConfig.serverErrorSuffix);
				this.finish();
			}
		}
	}
	
	@Override
	public void onHttpTaskCanceled(byte[] response, int state, int tag, int param)
	{
	}
	
	@Override
	public void onHttpTimeOut(String url, int state, int tag)
	{
		// Same ending as the exception path, with the timeout text.
		this.dismissDialog(1);
		String str = Tool.getString(this, R.string.update_timeout);
		App.getApp().showToast(str + AppConfig.timeoutSuffix);
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		/*
		 * 防止双击返回
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Only the first back press does cleanup; super.onKeyDown is still called on every
			// press.
			if (backPressed == false)
			{
				backPressed = true;
				// 取消服务器请求的监听
				HTTPService.getService().unregisterListener(this);
				// A running download is cancelled and the static state reset, so the next Update
				// screen opens on start download.
				if (state == 1)
				{
					downloadTask.cancel(true);
				}
				state = 0;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			// 对于系统默认的返回键，本界面处理方式设定为类似实体键的返回键
			// 触摸按下
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			// 触摸抬起
			KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			// The home item sends a full back key down and up, so it follows the same path as the
			// hardware back key.
			dispatchKeyEvent(down);
			dispatchKeyEvent(up);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
		case 8:
			// Only dialog 8 is refreshed, because its message text comes from errorString and may
			// change between shows.
			AlertDialog alertDialog = (AlertDialog) dialog;
			alertDialog.setMessage(errorString);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Detaching first keeps the old instance from receiving progress while the activity is
		// recreated.
		if (null != downloadTask)
		{
			downloadTask.setListener(null);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("mQueryRequestId", queryRequestId);
		bundle.putSerializable("mDownloadFile", downloadTask);
		bundle.putString("mApkLen", apkLength);
		bundle.putString("mApkAddr", apkAddress);
		bundle.putString("mTextInfotext", infoString);
		bundle.putString("mTextProgressInfoText", progressInfoText);
		bundle.putString("mErrorStr", errorString);
		// The Bundle is added to the object returned by the parent class, keyed by this class,
		// which onCreate reads back with getObject(Update.class).
		UiObject wrapObj = (UiObject) super.onRetainNonConfigurationInstance();
		return wrapObj.addObject(Update.class, bundle);
	}
}
