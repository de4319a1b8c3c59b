/*
 * Lets the user choose the map data folder and returns it to the caller as the "path" extra with
 * result code 10086. The editor starts from the path retained across a configuration change, or
 * from App.NAVIDATA, with a trailing autonavidata2c folder removed. Confirming rejects a path with
 * any character from the pattern's range and otherwise returns it with "/autonavidata2c" appended.
 * The back key or action-bar home returns a null path instead. The SetDataPathTask and the path
 * are carried across configuration changes by onRetainNonConfigurationInstance.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;

import java.util.regex.Pattern;

public class SetDataPath extends Activity {
    
    /**
     * Holds the folder without the suffix while editing; returnPath appends the suffix, and null
     * means no choice.
     */
    String path = null; // 默认应出现的数据目录
    
    // 变量
    Dialog progressDialog;
    /**
     * onCreate reattaches the retained task to this instance's listener.
     */
    SetDataPathTask searchTask;
    
    SetDataPathListener taskListener = new SetDataPathListener(this);
    
    /**
     * One character in the range U+4E00 to U+9FA5; find() rejects a path containing even one such
     * character.
     */
    private String chinesePatternText = "[\u4E00-\u9FA5]";
    Pattern chinesePattern = Pattern.compile(chinesePatternText);
    
    private Dialog confirmDialog;
    private Dialog noDataDialog;
    
    // 控件
    // 顶部title		
	private GDTitleEx titleBar;
    // 编辑框
    EditText pathEdit;
    // 确定按钮
    private Button confirmButton;
    // 查询按钮
    private Button searchButton;
    // 进入按钮
    private Button enterButton;

    // ==========================================
    final void resetPath() {
    	// A null path makes returnPath send a null "path" extra.
    	path = null;
    	this.returnPath();
    }
    
	/**
	 * Appends the suffix in place, e.g. "/sdcard" becomes "/sdcard/autonavidata2c", then sets
	 * result 10086 and finishes. Because the field itself changes, a second call would append the
	 * suffix again.
	 */
	final void returnPath() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
        
        if (path != null) {
            path += "/autonavidata2c";
		}
        b.putString("path", path);
        intent.putExtras(b);
        setResult(10086, intent);
        
        finish();
    }

    // 路径中含有中文时提示，否则返回该路径
    final void confirmEnteredPath() {
        // The typed text replaces the field before the check, so rejected input stays in path.
        path = pathEdit.getText().toString();
        if (chinesePattern.matcher(path).find()) {
            App.getApp().showToast("\u8def\u5f84\u4e2d\u4e0d\u80fd\u5305\u542b\u4e2d\u6587!");
        } else {
            returnPath();
        }
    }

    // 启动后台查找数据目录的任务
    final void startSearchTask() {
        searchTask = new SetDataPathTask();
        searchTask.setListener(taskListener);
        // Wait dialog 0 is shown right after the task is started.
        searchTask.execute(new Context[0]);
        showDialog(0);
    }
 
    // ==========================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (AppConfig.useActionBar) {
			requestWindowFeature(Window.FEATURE_ACTION_BAR);
			setTheme(android.R.style.Theme_Holo);
		}
        setContentView(R.layout.set_data_path);

        // 取得保存的对象
        Bundle temp = (Bundle)getLastNonConfigurationInstance();
        // This is the Bundle built by onRetainNonConfigurationInstance, and it holds the running
        // task and the current path.
        if(temp != null) {
            searchTask = (SetDataPathTask)temp.getSerializable("mSearchTask");
            if(searchTask != null)
            	searchTask.setListener(taskListener);
            
            path = temp.getString("mPath");
        }
        
        if(path == null)
        	path = App.NAVIDATA;
            
        if (AppConfig.useActionBar) {
			ActionBar actionbar = getActionBar();
			actionbar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
			actionbar.setTitle(R.string.title_setdatapath);
			actionbar.setBackgroundDrawable(this.getResources().
					getDrawable(R.drawable.actionbar_background));
			if (AppConfig.sdkVersion >= 14) {//API 14
				actionbar.setSplitBackgroundDrawable(this.getResources().
	    				getDrawable(R.drawable.actionbar_background));
			}
		}
        
		// 顶栏标题
		titleBar = (GDTitleEx)findViewById(R.id.title_setdatapath);
		titleBar.setText(R.string.title_setdatapath);
		
		if (AppConfig.useActionBar) {
			titleBar.setVisibility(View.GONE);
		}
        
        // 变量
		pathEdit = (EditText)findViewById(R.id.edit_datapath);
		// Strips the suffix with or without a trailing slash, e.g. "/sdcard/autonavidata2c/"
		// becomes "/sdcard".
		if (path.endsWith("/autonavidata2c")) { 
			int lastPos2c = path.lastIndexOf("/autonavidata2c");
			if (lastPos2c != -1)
			{
				path = path.substring(0, lastPos2c);
			}
			
		}
		else if (path.endsWith("/autonavidata2c/")) {
			int lastPos2c = path.lastIndexOf("/autonavidata2c/");
			if (lastPos2c != -1)
			{
				path = path.substring(0, lastPos2c);
			}
		}
		
	    pathEdit.setText(path);

        // 控件
        confirmButton = (Button)findViewById(R.id.btn_datapath_confirm);
        confirmButton.setOnClickListener(new ResetPathClickListener(this));
        searchButton = (Button)findViewById(R.id.btn_datapath_search);
        searchButton.setOnClickListener(new ClearPathClickListener(this));
        enterButton = (Button)findViewById(R.id.btn_datapath_enter);
        enterButton.setOnClickListener(new BrowsePathClickListener(this));
    }

    //创建dialog
    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 1's message includes path as it is when the dialog is first created; managed
        // dialogs are cached after that, so later changes to path do not reach the message.
        Dialog dialog = null;
        
        switch(id)
        {
        case 0: // 动画
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dlg);
            ((TextView)progressDialog.findViewById(R.id.message)).setText(R.string.dialog_message_searching);
            progressDialog.setCancelable(false);
            dialog = progressDialog;
            break;
        case 1: // 确认框
            confirmDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.tip)
                    .setMessage(Tool.getString(this, R.string.set_data_path_getdata) + path)
                    .setPositiveButton(R.string.alert_dialog_ok, new TrimPathDialogListener(this))
                    .setCancelable(false)
                    .create();
            dialog = confirmDialog;
            break;
        case 2: // 无数据框
            noDataDialog = new AlertDialog.Builder(this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle(R.string.tip)
            .setMessage(R.string.set_data_path_getnodata)
            .setPositiveButton(R.string.alert_dialog_ok, new ConfirmPathDialogListener(this))
            .setCancelable(false)
            .create();
            dialog = noDataDialog;
            break;
        }
        
        return dialog;
    }

    // "返回按钮"恢复默认数据路径并由此返回 
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;
        // Back always ends the screen with a null path rather than the edited one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	resetPath();
            result = true;
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    /*
     * 回调函数
     */
	@Override
	public Object onRetainNonConfigurationInstance() {
        Bundle temp = new Bundle();
        temp.putSerializable("mSearchTask", searchTask);
        temp.putString("mPath", path);
        return temp;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		int itemId = item.getItemId();
		// Home sends a full back key press, so it also ends through resetPath.
		if (itemId == android.R.id.home) {
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		else {
			result = super.onOptionsItemSelected(item);
			return result;
		}
		return true;

	}
}
