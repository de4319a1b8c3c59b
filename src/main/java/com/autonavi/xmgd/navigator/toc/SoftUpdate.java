/*
 * Shows the result of an app update check and drives downloading and installing the update
 * package. On first creation it either asks UpdateChecker for fresh info or shows the info
 * UpdateChecker already holds through applyUpdateInfo. A fresh answer comes back through
 * onUpdateStatus, onError or onTimeout. The state field (-1 before any result, 0 idle, 1
 * downloading, 2 downloaded) decides what the single update button does and whether back asks for
 * confirmation. Across configuration changes, the running DownloadTask and the shown texts travel
 * in a Bundle through onRetainNonConfigurationInstance and are reattached in onCreate, while
 * onDestroy cancels the task only on a real exit.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;

public final class SoftUpdate extends GDActivity implements NavSettings {
	/**
	 * Carried through the retained Bundle and restored in onCreate; the shown code reads it
	 * nowhere else.
	 */
	private int queryRequestId = -1985;

	TextView    versionTipText;
	DownloadTask   downloadTask;
	private TextView infoText;
	Button      updateButton;
	ProgressBar progressBar;      
	TextView    sizeText;
	TextView    detailText;
	private Dialog cancelDialog;

	/**
	 * Result code from UpdateChecker; 1 (LAST_VERSION) means the installed version is current, and
	 * it also decides whether the back key asks for confirmation.
	 */
	private int updateStatus;
	/**
	 * 0 means the update is not forced; onPrepareDialog picks the cancel prompt's message from
	 * this value.
	 */
	int forceStatus;
	
	private String apkVersion;  // 升级包的版本号        
	String apkAddr;    // 升级包的下载地址
	private String apkDesc;     // 升级包的描述信息
	private String apkLen;      // 升级包的大小
	private String mapVersion;  // 地图包版本号
	private String mapDesc;     // 地图包描述信息

	DownloadProgressListener progressListener;

	final static int LAST_VERSION = 1;      // 当前版本号最新
	final static int UPGRADE_BOTH = 3;

	/**
	 * -1 means no check result yet, which makes onCreate hide the button and detail and spin the
	 * progress bar.
	 */
	int state = -1; // 0没有下载任务状态 1正在下载状态  2下载完成状态
	private String textInfo="";            // 升级包和地图包描述信息
	String progressInfoText=""; // 进度条下面测试信息，如剩余时间等
	String softVersionTip="";   // 下载进度等状态信息
	String downloadSizeStr=""; // 文件大小

	private boolean needUpdateRequest = false;
	private boolean isFirst = true;

	/**
	 * 对UpdateInfo的内容进行编辑显示
	 */
	private void applyUpdateInfo() {
		//app概要信息
		Bundle bundle = UpdateChecker.getInstance().getUpdateInfo();
		// Every value is taken from UpdateChecker's current Bundle, so it reflects whatever check
		// the checker last completed.
		updateStatus = bundle.getInt("mUpdateStatus");
		
		//升级包的强制升级策略，0为非强制
		forceStatus = bundle.getInt("mEmforceStatus");
		
		//升级包版本
		apkVersion = bundle.getString("mApkVersion");
		
		//升级包升级地址
		apkAddr = bundle.getString("mApkAddr");
		
		//升级包描述
		apkDesc = bundle.getString("mApkDess");
		
		//升级包长度
		apkLen = bundle.getString("mApkLen");
		
		//地图包版本
		mapVersion = bundle.getString("mMapVersion");
		
		//地图包描述信息
		mapDesc = bundle.getString("mMapDess");
		
		// An up-to-date result hides all download controls and leaves only the tip text.
		if (updateStatus == LAST_VERSION) {
			softVersionTip = Tool.getString(this, R.string.update_mostnew);
			versionTipText.setText(softVersionTip);
			progressBar.setVisibility(View.GONE);
			detailText.setVisibility(View.GONE);
			updateButton.setVisibility(View.GONE);
			sizeText.setVisibility(View.GONE);
		} else {
			// apkLen is a byte count held as a string; integer division gives whole Kb, e.g.
			// "2048000" shows 2000Kb and "1500" shows 1Kb.
			int len = Integer.valueOf(apkLen);
			textInfo = Tool.getString(this,R.string.update_appversion)+apkVersion+"\n"+
			Tool.getString(this,R.string.update_apksize)+len/1024+"Kb\n"+
			apkDesc;
			textInfo += "\n" + Tool.getString(this,R.string.update_mapversion) +  mapVersion +"\n"+mapDesc+"\n";
			infoText.setText(textInfo);

			detailText.setVisibility(View.VISIBLE);

			progressBar.setIndeterminate(false);

			updateButton.setVisibility(View.VISIBLE);

			softVersionTip = Tool.getString(this, R.string.update_waitdownload);
			versionTipText.setText(softVersionTip);

			if (updateStatus == UPGRADE_BOTH) {
				textInfo += Tool.getString(this, R.string.update_onlyupdateapk);	
			}
			sizeText.setVisibility(View.VISIBLE);

			// The size line starts at zero downloaded out of len bytes, both formatted by
			// AppConfig.formatSize.
			downloadSizeStr=AppConfig.formatSize(0)+"/"+AppConfig.formatSize(len);	
			sizeText.setText(downloadSizeStr);	
		}
	}

	/**
	 * 设置下载按钮状态
	 */
	void setDownloadState(int state) {
		// Values other than 0, 1 or 2, such as -1, change neither the field nor the button, which
		// onCreate relies on before any result exists.
		if (state == 1) {
			this.state = 1;
			updateButton.setText(R.string.update_cancel);
			softVersionTip = Tool.getString(this, R.string.update_start);
			versionTipText.setText(softVersionTip);
		} else if (state == 2) {
			this.state = 2;
			updateButton.setText(R.string.update_setup);
			sizeText.setVisibility(View.GONE);
			downloadSizeStr="";
			softVersionTip = Tool.getString(this, R.string.update_complete);
			versionTipText.setText(softVersionTip);
			// A finished download closes a pending cancel prompt (dialog 9), since cancelling no
			// longer applies; cancelDialog is set only once dialog 9 has been built.
			if(cancelDialog !=null && cancelDialog.isShowing()){
				dismissDialog(9);
			}
		} else if (state == 0) {
			this.state = 0;
			updateButton.setText(R.string.update_softupdate);
		}
	}

	/**
	 * 更新按钮点击：开始下载、取消下载或安装升级包
	 */
	void onUpdateButtonClick() {
		// The task gets the source address and a target path under App.NAVIDATA. The state moves
		// to 1 at once, so a second click asks to cancel instead of starting another download.
		if (state == 0) {
			downloadTask = new DownloadTask();
			downloadTask.setListener(progressListener);
			if(Tool.LOG) Tool.LOG_I("middleware", "[SoftUpdate]  mApkAddr = " + apkAddr);
			downloadTask.execute(new String[]{apkAddr, App.NAVIDATA + "autonavi.apk"});
			setDownloadState(1);
		} else if (state == 1) {
			// While downloading, a click only opens the cancel confirmation.
			showDialog(9);
		} else if (state == 2) {
			// Installing outside the store needs the install_non_market_apps secure setting; when
			// it reads 0, or is absent, the user is sent to the application settings screen
			// instead.
			if (Settings.Secure.getInt(getContentResolver(), "install_non_market_apps", 0) == 0) {
				// 未允许安装非市场应用时打开应用设置
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_SETTINGS");
				startActivity(intent);
			} else {
				String apkPath = App.NAVIDATA + "autonavi.apk";
				Intent intent = new Intent("android.intent.action.VIEW");
				// Views the downloaded file with the package-archive MIME type so the system
				// installer opens it; the path matches the download target used for state 0.
				intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
	}

	@Override
	public void onError(String info) {
		//服务器登录不成功
		App.getApp().showToast(Tool.getString(this, R.string.update_servererror) + info);
		// A failed server login ends the screen; finish also detaches this activity from
		// UpdateChecker.
		finish();
	}
	
	@Override
	public void onTimeout(String info){
		//服务器连接不成功
		App.getApp().showToast(Tool.getString(this, R.string.update_timeout)+info);
		finish();
	}
	
	@Override
	public void finish(){
		// Detaching first keeps later check results from reaching an activity that has already
		// closed.
		UpdateChecker.getInstance().setListener(null); // 取消更新升级包和地图包的回调
		super.finish();
	}
	
	@Override
	public void onUpdateStatus(int requestIid) {
		if(Tool.LOG) Tool.LOG_I("middleware", "[SoftUpdate]  ----------------------onRequestFinish");
		// Any reply leaves the -1 state for idle. requestIid 1 matches LAST_VERSION; any other
		// value reloads the full info through applyUpdateInfo, which reads the status again from
		// the checker.
		state = 0;
		// 当前版本号最新
		if (requestIid == 1) {
			// 更新状态标识
			updateStatus = 1;
			
			// 请求升级状态描述
			softVersionTip = Tool.getString(this, R.string.update_mostnew);
			versionTipText.setText(softVersionTip);
			progressBar.setVisibility(View.GONE);
		} else {
			applyUpdateInfo();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the application instance, setup stops here and no views are created.
		if (App.instance == null) {
			return;
		}
		
		// 加入ActionBar支持
		if (AppConfig.isHoneycomb) {
			setTheme(android.R.style.Theme_Holo);
		}
		
		setContentView(R.layout.softupdate);
		
		// isFirst still holds its initial true here even on re-creation, because the retained
		// Bundle is read only below and then overwrites the value read from the intent.
		if(isFirst){
			needUpdateRequest = getIntent().getBundleExtra("bundle").getBoolean("needUpdateRequest");
		}
	
		// 恢复配置变化前保存的数据
		UiActivity.UiObject object = (UiActivity.UiObject) getLastNonConfigurationInstance();
		// Restores what onRetainNonConfigurationInstance saved, including the running
		// DownloadTask, so a rotation neither restarts the check nor the download.
		if (object != null) {
			Bundle bundle = (Bundle) object.getObject(SoftUpdate.class);
			queryRequestId = bundle.getInt("mQueryRequestId");
			apkLen = bundle.getString("mApkLen");
			apkAddr = bundle.getString("mApkAddr");
			textInfo = bundle.getString("mTextInfotext");
			progressInfoText = bundle.getString("mTextProgressInfoText");
			state = bundle.getInt("mState");
			softVersionTip=bundle.getString("mTextSoftVersionTipStr");
			downloadSizeStr=bundle.getString("mTextDownloadSizeStr");
			downloadTask = (DownloadTask) bundle.getSerializable("mDownloadFile");
			needUpdateRequest=bundle.getBoolean("mNeedUpdateRequest");
			isFirst=bundle.getBoolean("mIsFirst");
			forceStatus=bundle.getInt("mEmforceStatus");
			updateStatus = bundle.getInt("mUpdateStatus");
		}
		
		if (AppConfig.isHoneycomb){
			//启用ActionBar的返回键
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(R.string.mainmenu_update);
			actionBar.setBackgroundDrawable(
					getResources().getDrawable(R.drawable.actionbar_background));
			if (AppConfig.sdkVersion >= 14){
				actionBar.setSplitBackgroundDrawable(
						getResources().getDrawable(R.drawable.actionbar_background));
			}
		}
		
		GDTitleEx title = (GDTitleEx)findViewById(R.id.title);
		title.setText(R.string.mainmenu_update);

		if (AppConfig.isHoneycomb){
			//隐藏title控件
			title.setVisibility(View.GONE);
		}
		
		// 更新说明
		versionTipText = (TextView)findViewById(R.id.softversion_tip);
		if(softVersionTip!=null&&softVersionTip.length()>0){
			versionTipText.setText(softVersionTip);
		}
		// 文件大小
		sizeText = (TextView)findViewById(R.id.softupdate_size);
		if(downloadSizeStr!=null&&downloadSizeStr.length()>0){
			sizeText.setVisibility(View.VISIBLE);
			sizeText.setText(downloadSizeStr);
		}else{
			sizeText.setVisibility(View.GONE);
		}	
		
		// 进度条
		int progressBarProgress=0;
		// Progress carries over only when the field already holds a bar; otherwise the new bar
		// starts at 0.
		if(progressBar!=null){
			//保存旧进度条信息
			progressBarProgress=progressBar.getProgress();
		}
		
		progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
		progressBar.setProgress(progressBarProgress);
		
		// Before any result (state -1) the bar spins indeterminately, and the detail and button
		// below stay hidden.
		if(state==-1){
			progressBar.setIndeterminate(true);
		}else{
			progressBar.setIndeterminate(false);
		}

		// 更新日志
		detailText = (TextView)findViewById(R.id.tip_detail);
		
		if(state==-1){
			detailText.setVisibility(View.GONE);
		}else{
			detailText.setVisibility(View.VISIBLE);
		}
	
		// 更新信息
		infoText = (TextView) findViewById(R.id.text_info);
		infoText.setText(textInfo);

		// 更新按钮
		String updatebuttonText="";
		// Button text carries over the same way as progress, defaulting to the download label.
		if(updateButton!=null){
			updatebuttonText=updateButton.getText().toString();
		}else{
			updatebuttonText=Tool.getString(this, R.string.update_softupdate);
		}
		updateButton = (Button) findViewById(R.id.button_update);
		
		if(state==-1){
			updateButton.setVisibility(View.GONE);
		}else{
			updateButton.setVisibility(View.VISIBLE);
		}
		
		updateButton.setText(updatebuttonText);
		// Applies the button text for the restored state; for states 0 to 2 this replaces the
		// carried-over text.
		setDownloadState(state);
		
		//按钮的事件响应
		updateButton.setOnClickListener(new UpdateButtonClickListener(SoftUpdate.this));

		// 进度监听
		progressListener = new DownloadProgressListener(this);
		
		//重新与下载线程建立连接
		if (downloadTask != null) {
			// Reattaches a retained download to this instance so its progress updates the new
			// views.
			downloadTask.setListener( progressListener);
		}

		// Registers for check callbacks; finish removes the registration.
		UpdateChecker.getInstance().setListener(this);

		// On first creation, a requested check returns early and its reply fills the screen
		// through onUpdateStatus. Without a request, the state becomes idle and cached info is
		// shown. Re-created instances have isFirst false from the Bundle and go straight to
		// applyUpdateInfo.
		if(isFirst){
			isFirst = false;
			
			if(needUpdateRequest){		
				needUpdateRequest = false;
				
				//进度条
				progressBar.setIndeterminate(true);
				UpdateChecker.getInstance().checkUpdate();
				return;
			}else{
				state = 0;
			}
		}
		
		applyUpdateInfo();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		// Each id's dialog is built once; dialog 9 is also kept in cancelDialog so
		// setDownloadState can close it.
		switch (id) {
		case 8:
			dialog = new AlertDialog.Builder(SoftUpdate.this)
			.setCancelable(false)
			.setTitle(R.string.tip)
			.setMessage(R.string.update_downloadfailure)
			.setPositiveButton(R.string.alert_dialog_ok,new FinishListener(this))
			.create();  
			break;
			
		case 3:       
			builder = new AlertDialog.Builder(this);
			dialog = builder
			.setMessage(R.string.update_mostnew)
			.setCancelable(false)
			.setTitle(R.string.mainmenu_update)
			.setNegativeButton(R.string.alert_dialog_ok,new DismissFinishListener(this))
			.create();
			break;
			
		case 4:     
			builder = new AlertDialog.Builder(this);
			dialog = builder
			.setMessage(R.string.update_apkandmapdata)
			.setCancelable(false).setTitle(R.string.mainmenu_update)
			.setPositiveButton(R.string.update_softupdate,new CancelRetryClickListener(this))
			.setNegativeButton(R.string.alert_dialog_cancel,new CancelQuitListener(this))
			.create();
			break;
			
		case 5:
			builder = new AlertDialog.Builder(this);
			dialog = builder
			.setMessage(R.string.update_onlyupdateapk)
			.setCancelable(false)
			.setTitle(R.string.mainmenu_update)
			.setPositiveButton(R.string.update_softupdate,new CancelRetryOnClickListener(this))
			.setNegativeButton(R.string.alert_dialog_cancel,new CancelFinishListener(this))
			.create();
			break;
			
		case 7:
			dialog = new AlertDialog.Builder(SoftUpdate.this)
			.setCancelable(false).setTitle(R.string.tip)
			.setMessage(R.string.update_networknoconnect)
			.setPositiveButton(R.string.alert_dialog_yes, new CancelActivityListener(this))
			.create();
			break;  
			
		case 6:
			dialog = new AlertDialog.Builder(SoftUpdate.this)
			.setMessage(R.string.downloadWarn).setCancelable(false)
			.setTitle(R.string.tip)
			.setPositiveButton(R.string.alert_dialog_ok, new CancelRetryListener(this))
			.setNegativeButton(R.string.update_setting, new WifiSettingsListener(this))
			.create();
			break;
			
		case 9:
			cancelDialog = new AlertDialog.Builder(SoftUpdate.this)
			.setTitle(R.string.tip)
			.setMessage(R.string.update_taskcancelnoemforce)
			.setPositiveButton(R.string.alert_dialog_yes, new ExitAppListener(this))
			.setNegativeButton(R.string.alert_dialog_no, new IgnoreDialogListener(this))
			.create();
			
			dialog = cancelDialog;
			break;
			
		case 10:
			dialog = new AlertDialog.Builder(SoftUpdate.this)
			.setTitle(R.string.tip)
			.setPositiveButton(R.string.alert_dialog_ok,new ExitAppConfirmListener(this))
			.setNegativeButton(R.string.alert_dialog_no, new DismissDialogListener(this))
			.create();
			break;
		}
		return dialog;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		//中断下载
		try {
			// getChangingConfigurations is 0 when destruction is not due to a configuration
			// change; only then is the download cancelled, so a rotation keeps it running for the
			// new instance. The catch also absorbs the case where no task was ever created.
			if (getChangingConfigurations() == 0) {
				downloadTask.cancel(true);
			}
			downloadTask.setListener( null );
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		
        // Back opens the cancel prompt unless an up-to-date result is shown; e.g. after
        // onUpdateStatus(1), state is 0 and updateStatus 1, so back falls through to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && 
        	(state == -1 || updateStatus != 1)) {
        	if(Tool.LOG) Tool.LOG_I("middleware", "[SoftUpdate]  -------------mUpdateStatus = " + updateStatus + "   mState = " + state);
        	//弹出升级未完成，退出程序提示框
			showDialog( 9 );
        }else{
        	handle = super.onKeyDown(keyCode, event);
        }
        
        return handle;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = true;
		
		// Handle item selection
		if(item.getItemId() == android.R.id.home){
			//发送退出信号
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}else{
			handle = super.onOptionsItemSelected(item);
		}
		
		return handle;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 9:
			// Because onCreateDialog runs once per id, the message is chosen here each time the
			// dialog shows, from the current forceStatus.
			if(forceStatus == 0){
				((AlertDialog)dialog).setMessage(Tool.getString(this, R.string.update_taskcancelnoemforce));
			}else{
				((AlertDialog)dialog).setMessage(Tool.getString(this, R.string.update_taskcancelwithemforce));
			}
			break;
		default:
		}
		
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		//解除下载进度信息窗口
		if (downloadTask != null ) {
			// Detaches the old instance so progress callbacks stop reaching views that are about
			// to be destroyed.
			downloadTask.setListener( null );
		}
	
		// 保存数据
		Bundle bundle = new Bundle();
		bundle.putInt("mQueryRequestId", queryRequestId);
		// putSerializable needs DownloadTask to be Serializable; onCreate reads it back under the
		// same key.
		bundle.putSerializable("mDownloadFile", downloadTask);
		bundle.putString("mApkLen",apkLen);
		bundle.putString("mApkAddr",apkAddr);
		bundle.putString("mTextInfotext", textInfo);
		bundle.putString("mTextProgressInfoText", progressInfoText);
		bundle.putInt("mState", state);
		bundle.putString("mTextSoftVersionTipStr",softVersionTip);
		bundle.putString("mTextDownloadSizeStr", downloadSizeStr);
		bundle.putBoolean("mNeedUpdateRequest", needUpdateRequest);
		bundle.putBoolean("mIsFirst", isFirst);
		bundle.putInt("mEmforceStatus", forceStatus);
		bundle.putInt("mUpdateStatus", updateStatus);

		UiActivity.UiObject object = (UiActivity.UiObject)super.onRetainNonConfigurationInstance();
		
		// Adds this Bundle under SoftUpdate.class to the parent's retained object, where onCreate
		// finds it with getObject.
		return object.addObject(SoftUpdate.class, bundle);
	}
}
