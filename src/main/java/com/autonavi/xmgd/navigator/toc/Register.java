/*
 * Runs the first-launch setup of the app and the device registration screen. On first creation it
 * initializes App resources and config, then picks the navigation data folder: a saved USER_PATH
 * or App.NAVIDATA, whichever holds App.MAPDATA, or else one chosen in SetDataPath. Once a folder
 * is known it starts crash reporting and Yaho, builds RegisterModel and the buttons, and either
 * forwards to Authentication or shows the error dialog. All prompts and results are managed
 * dialogs keyed by the DIALOG_ ids and built in onCreateDialog, with listeners that receive this
 * activity. The hasInited flag survives configuration changes so the setup runs once.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.tocustomer.Authentication;
import com.meltadex.mek.MapEngine;

import java.io.File;

public final class Register extends Activity implements RegisterCallback {
	/**
	 * Request code that ties the SetDataPath launch in onCreate to the branch in onActivityResult;
	 * other request codes only reach the superclass call there.
	 */
	private static final int REQ_PATH_INITENGINE = 10086;
    /**
     * 输入激活码视图.
     */
    private EditText activeCodeEdit;

    /**
     * 输入设备序列号.
     */
    EditText serialEdit;

    /**
     * 注册Model.
     */
    RegisterModel registrar;
    
    /**
     * Callback given to App.setInitResourceListener in onCreate; it is built with this activity so
     * resource-init events can reach it.
     */
    private App.IInitResource initResourceListener;

    /**
     * 注册按钮.
     */
    private Button registerButton;

    /**
     * 取消按钮.
     */
    private Button cancelButton;

    /**
     * 激活进度框.
     */
    private Dialog progressDialog = null;
    /**
     * Guards the one-time setup in onCreate; its value is carried across configuration changes by
     * onRetainNonConfigurationInstance, so a rebuilt activity does not repeat initialization.
     */
    private boolean hasInited = false;
    /**
     * 初始化视图
     */
    private void initViews() {
        // 取消按钮.
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setTextSize(20f);
        // Each button listener is constructed with this activity so it can call back into it.
        cancelButton.setOnClickListener(new RegisterViewClickListener(this));

        // 注册按钮.
        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setTextSize(20f);
        registerButton.setOnClickListener(new RegisterAltViewClickListener(this));

        // 输入激活码视图.
        activeCodeEdit = (EditText) findViewById(R.id.edit_register_activecode);
        activeCodeEdit.setHint(R.string.hint_register);
    }
    private void startAuthentication() {
    	// finish() follows so this activity does not stay on the back stack behind Authentication.
    	startActivity(new Intent(this, Authentication.class));
    	finish();
	}

    /**
     * 设置终端视图分辨率的相关尺寸.
     */
    public final void setupViewSizes() {
        // Height is taken as horizontalSize and width as verticalSize; the branch below only
        // compares them to find the short and long side.
        final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        final DisplayMetrics displaysMetrics = new DisplayMetrics();
        display.getMetrics(displaysMetrics);
        final int horizontalSize = display.getHeight();
        final int verticalSize = display.getWidth();
        // The reserved space is truncated to an int before it is subtracted below.
        int prespace = (int) AppConfig.reservedSpace;
        // Both tables are created on demand as 2 rows of 6; this method writes only columns 0 and
        // 1 of each row, and other columns keep their previous values, or zero in a new table.
        if (Resource.getResource().mZoomCrossSize == null) {
            Resource.getResource().mZoomCrossSize = new int[2][6];
        }
        if (Resource.getResource().mWholeViewSize == null) {
            Resource.getResource().mWholeViewSize = new int[2][6];
        }

        // Both branches reduce to short side S and long side L: row 0 = (S, L/2 - prespace), row 1
        // = (L/2, S - prespace). For example, 480x800 with prespace 50 gives (480, 350) and (400,
        // 430) in either orientation.
        if (horizontalSize > verticalSize) {
            // The chained assignment writes the same value into mZoomCrossSize and mWholeViewSize.
            Resource.getResource().mZoomCrossSize[0][0] = Resource
                    .getResource().mWholeViewSize[0][0] = verticalSize;
            Resource.getResource().mZoomCrossSize[0][1] = Resource
                    .getResource().mWholeViewSize[0][1] = horizontalSize / 2
                    - prespace;
            Resource.getResource().mZoomCrossSize[1][0] = Resource
                    .getResource().mWholeViewSize[1][0] = horizontalSize / 2;
            Resource.getResource().mZoomCrossSize[1][1] = Resource
                    .getResource().mWholeViewSize[1][1] = verticalSize
                    - prespace;
        } else {
            Resource.getResource().mZoomCrossSize[0][0] = Resource
                    .getResource().mWholeViewSize[0][0] = horizontalSize;
            Resource.getResource().mZoomCrossSize[0][1] = Resource
                    .getResource().mWholeViewSize[0][1] = verticalSize / 2
                    - prespace;
            Resource.getResource().mZoomCrossSize[1][0] = Resource
                    .getResource().mWholeViewSize[1][0] = verticalSize / 2;
            Resource.getResource().mZoomCrossSize[1][1] = Resource
                    .getResource().mWholeViewSize[1][1] = horizontalSize
                    - prespace;
        }
    }

    /**
     * 设置注册进度
     * 
     * @param systemInitState
     *            初始化状态
     * @see com.autonavi.xmgd.navigator.toc.RegisterCallback#setProgressState(int)
     */
    @Override
    public final void setProgressState(final int systemInitState) {
        // Closes the activation progress dialog that was created under DIALOG_PROGRESS_ACTIVE.
        dismissDialog(DIALOG_PROGRESS_ACTIVE);
    }

    /**
     * 获取设备号（移动通讯设备的识别码）
     * 
     * @see com.autonavi.xmgd.navigator.toc.RegisterCallback#getUdid()
     */
    @Override
    public final String getUdid() {
    	TelephonyManager tm = (TelephonyManager) getApplicationContext()
    			.getSystemService(Context.TELEPHONY_SERVICE);
    	String imeiTemp = tm.getDeviceId();
    	// When getDeviceId returns null a fixed fallback string is used, so callers such as
    	// MEK_GetInstallCode always get a non-null id.
    	return imeiTemp != null ? imeiTemp : "123456789012345";
    }

    /**
     * 设置注册结果
     * 
     * @param iResultState
     *            注册结果
     * @see com.autonavi.xmgd.navigator.toc.RegisterCallback#setResultState(int)
     */
    @Override
    public final void setResultState(final int iResultState) {
        // The result code is used directly as the dialog id, so it must match an id handled in
        // onCreateDialog; for any other value onCreateDialog returns null and showDialog shows
        // nothing.
        showDialog(iResultState);
    }

    @Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == REQ_PATH_INITENGINE) {
            // Without result data there is no path to use, so the activity closes.
            if (data == null) {
                finish();
                return;
            }
            String path = data.getExtras().getString("path");
            if (null != path) {			   
            	// Adds a trailing slash because the path is joined directly with App.MAPDATA, e.g.
            	// "/sdcard/nav" becomes "/sdcard/nav/".
            	if (!path.endsWith("/")) {
            	    path += "/";
            	}
            	
            	App.NAVIDATA = path;
            	
            	// Mode 0 is the same as MODE_PRIVATE, which onCreate uses for the same "autonavi"
            	// file.
            	if (AppConfig.preferences == null) {
            		AppConfig.preferences = getSharedPreferences("autonavi",0);
            	}
            	// Once saved, the next onCreate reads it back from USER_PATH and skips the chooser
            	// if App.MAPDATA exists under it.
            	AppConfig.preferences.edit().putString("USER_PATH", path).commit();
            }
     
        	// Runs the same startup tail as the else branch of onCreate: crash reporting, Yaho
        	// settings only when initYaho returns true, then the model and views.
        	App instance = App.getApp();
			instance.initCrashReport();
	        if(instance.initYaho())
	        	AppConfig.applyYahoSettings();
	        
	        registrar = new RegisterModel();
	        initViews();
	       // True forwards to Authentication and finishes this activity; false leaves it open with
	       // the initialization error dialog.
	       if(registrar.initialize(this, this))
        	{
        		startAuthentication();
        	}
        	else
        	{
        		showDialog(DIALOG_TYPE_ERROR);
        	}
        }
	}

	/**
     * 界面被创建时调用.
     * 
     * @param icicle
     *            Bundle
     */
    @Override
    public final void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.register);
        // Holds the Bundle from onRetainNonConfigurationInstance; it is null on a fresh launch, so
        // hasInited stays false.
        Bundle bd = (Bundle)getLastNonConfigurationInstance();
        if(bd != null)
        	hasInited = bd.getBoolean("hasInited");
    	if(!hasInited)
    	{
    		hasInited = true;
    		
    		// The listener is registered before initResource is called, so it is already in place
    		// when resource initialization starts.
    		App.getApp().setRegisteByUI(true);
    		App.getApp().initFirst(getApplicationContext());
        	initResourceListener = new RegisterInitCallback(this);
        	App.getApp().setInitResourceListener(initResourceListener);
        	App.getApp().initResource();
        	// The server addresses are settings in the data folder, known from here on.
        	AppConfig.load();
        	
        	if (AppConfig.preferences == null) {
        		AppConfig.preferences = getSharedPreferences("autonavi",MODE_PRIVATE);
        	}
        	
            SharedPreferences sp = getApplicationContext().
            		getSharedPreferences("autonavi", MODE_PRIVATE);
            // Replaces whatever AppConfig.preferences held with the application-context instance,
            // so later USER_PATH writes go to the same "autonavi" file read here.
            AppConfig.preferences = sp;
            String path = sp.getString("USER_PATH", null);
            // The chooser is shown only when neither the saved path nor App.NAVIDATA contains
            // App.MAPDATA. A saved path with map data also overwrites App.NAVIDATA.
            boolean show = true;
            if (path != null
            		&&  new File(path + App.MAPDATA).exists()) {		
            	App.NAVIDATA = path;
            	show = false;
            } else {
            	show = !new File(App.NAVIDATA + App.MAPDATA).exists();
            }
            if (show) {
            	startActivityForResult(new Intent(this, SetDataPath.class), 
            			REQ_PATH_INITENGINE);
            } else {
            	
            	App instance = App.getApp();
    			instance.initCrashReport();
    	        if(instance.initYaho())
    	        	AppConfig.applyYahoSettings();
    	        
    	        registrar = new RegisterModel();
    	        initViews();
            	if(registrar.initialize(this, this))
            	{
            		startAuthentication();
            	}
            	else
            	{
            		showDialog(DIALOG_TYPE_ERROR);
            	}      
            }
    	}

    }

    /** 进度框. */
    private static final int DIALOG_PROGRESS_ACTIVE = 7;
    /** 对话框. */
    private static final int DIALOG_TYPE1 = 1;
    /** 对话框. */
    private static final int DIALOG_TYPE2 = 2;
    /** 对话框. */
    private static final int DIALOG_TYPE5 = 5;
    /** 对话框. */
    private static final int DIALOG_TYPE6 = 6;
    /** 对话框. */
    private static final int DIALOG_TYPE_ERROR = 9;
    /** 对话框. */
    private static final int DIALOG_INSTALLATION_CODE = 10;
    /** 对话框. */
    private static final int DIALOG_TYPE12 = 12;
    /** 对话框. */
    private static final int DIALOG_TYPE_TOC = 13;

    /**
     * 创建一个对话框.
     * 
     * @param dialogType
     *            对话框类型
     * @return 指定类型的对话框
     */
    @Override
    protected final Dialog onCreateDialog(final int dialogType) {
        // Managed dialogs are created once per id and then reused, and onPrepareDialog is not
        // overridden here, so any content built below stays as it was first shown; this includes
        // the server code message.
        Dialog dialog = null;
        switch (dialogType) {
        // 显示输入序列号对话框
        case DIALOG_INSTALLATION_CODE:
            // Serial-number prompt: the shared entry layout is inflated and its activation-code
            // field hidden.
            final LayoutInflater factory = LayoutInflater.from(this);

            // 激活码输入视图
            final View activeCodeView = factory.inflate(
                    R.layout.alert_dialog_text_entry, null);
            ((EditText) activeCodeView.findViewById(R.id.ac_edit))
                    .setVisibility(View.GONE);
            // 用户序列号输入视图
            serialEdit = (EditText) activeCodeView.findViewById(R.id.sn_edit);
            // The serial number is limited to 24 characters and forced to upper case as it is
            // typed.
            InputFilter[] inputFilters = { new InputFilter.LengthFilter(24), new InputFilter.AllCaps() };
            serialEdit.setFilters(inputFilters);

            serialEdit.setOnEditorActionListener(new RegisterActivationEditorListener(this));

            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.dialog_message_inputserial)
                    .setView(activeCodeView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new RegisterInstallCodeClickListener(this))
                    .setNegativeButton(R.string.alert_dialog_cancel,
                            new RegisterUnregisterClickListener(this)).create();
            break;

        // 注册成功
        case DIALOG_TYPE1:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.register_titile)
                    .setMessage(R.string.register_success)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new RegisterWarnClickListener(this))
                    .setCancelable(false).create();
            break;

        // 注册失败
        case DIALOG_TYPE2:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.register_titile)
                    .setMessage(R.string.register_fail)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new RegisterFinishClickListener(this))
                    .setCancelable(false).create();
            break;

        // 解析错误
        case DIALOG_TYPE5:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.register_parse_err).setCancelable(false)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new RegisterRetryNetworkListener(this)).create();
            break;

        // 序列号错误
        case DIALOG_TYPE6:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.register_series_err).setCancelable(false)
                    .setPositiveButton(R.string.alert_dialog_return,
                            new RegisterRetryTimeoutListener(this)).create();
            break;

        // 显示注册返回的信息
        case DIALOG_TYPE12:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.register_titile)
                    .setMessage(registrar.getServerCode())
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new RegisterRetryClickListener(this)).create();
            break;

        // 数据类型错误
        case DIALOG_TYPE_TOC:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.alert_dialog_title).setCancelable(false)
                    .setPositiveButton(R.string.alert_dialog_ok,
                                    new RegisterDismissFinishListener(this)).create();
            ((AlertDialog) dialog)
                    .setMessage(getResources().getString(
                            R.string.register_datatype_toc_err));
            break;

        // 初始化失败
        case DIALOG_TYPE_ERROR:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.register_imei_err).setCancelable(false)
                    .setPositiveButton(R.string.alert_dialog_ok,
                    				new RegisterDismissExitListener(this)).create();
            break;

        // 激活进度框
        case DIALOG_PROGRESS_ACTIVE:
            // The dialog is kept in progressDialog and is cancellable; cancelling it goes to
            // RegisterCancelListener.
            this.progressDialog = new Dialog(this);
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progressDialog.setContentView(R.layout.progress_dlg);
            final TextView message = (TextView) this.progressDialog.findViewById(R.id.message);
            message.setText(R.string.dialog_message_activingwihtnet);

            this.progressDialog.setCancelable(true);
            this.progressDialog.setOnCancelListener(new RegisterCancelListener(this));
            dialog = this.progressDialog;
            break;
        // 输入激活码
        case 11:

            // 输入激活码视图.
            final LayoutInflater factory2 = LayoutInflater.from(this);
            // Dialog id 11 asks for a serial number and also shows an install code that cannot be
            // edited.
            final View textEntryView2 = factory2.inflate(
                    R.layout.alert_dialog_text_entry, null);

            // 序列号输入框
            serialEdit = (EditText) textEntryView2.findViewById(R.id.sn_edit);
            InputFilter[] inputFilters2 = { new InputFilter.LengthFilter(24), new InputFilter.AllCaps() };
            serialEdit.setFilters(inputFilters2);
            serialEdit.setOnEditorActionListener(new RegisterActiveCodeEditorListener(this));

            // The install code comes from MEK_GetInstallCode with a fixed string and the device id
            // from getUdid, so it also works when getDeviceId is null.
            String activeCode1 = MapEngine.MEK_GetInstallCode("088003590001090930000001", getUdid());
            EditText acEdit1 = (EditText) textEntryView2.findViewById(R.id.ac_edit);
            acEdit1.setText(activeCode1);
            acEdit1.setEnabled(false);
            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.dialog_message_inputactivecode).setView(textEntryView2)
                    .setCancelable(false).setPositiveButton(R.string.alert_dialog_ok,
                            new RegisterActiveCodeClickListener(this)).setNegativeButton(
                            R.string.alert_dialog_cancel, new RegisterCancelAndExitClickListener(this)).create();
            break;
        default:
            break;
        }
        // Null is returned for ids not handled above.
        return dialog;
    }


    /**
     * 界面被销毁时调用.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    
        try {
        	// Any exception from RegisterModel.prepare is caught and dropped, so it cannot escape
        	// onDestroy.
        	RegisterModel.prepare();
        } catch (Exception ex) {
        	
        }

    }

	@Override
	public final Object onRetainNonConfigurationInstance() {
		// Only hasInited is carried over; onCreate reads it back through
		// getLastNonConfigurationInstance.
		Bundle bd = new Bundle();
		bd.putBoolean("hasInited", hasInited);
		return bd;
	}


    /**
     * 注册按钮: 按注册方式输入序列号(10)或激活码(11); 取消按钮: 退出.
     */
    static void handleClick(Register register, View v) {
        if (v.getId() == R.id.btn_register) {
            // Yaho.RegisteType 1 opens dialog 11, the serial number entry with the generated
            // install code; any other value opens the plain serial-number dialog.
            register.showDialog(Yaho.RegisteType == 1 ? 11 : DIALOG_INSTALLATION_CODE);
        } else if (v.getId() == R.id.btn_cancel) {
            register.finish();
            exitApp(register);
        }
    }

    /**
     * 退出程序: 引擎尚未全部启动, 只释放已经初始化的部分.
     */
    static void exitApp(Register register) {
        // Releases only the parts that App already initialized, then closes this activity.
        App.getApp().destroyIfInitFail();
        register.finish();
    }
}
