/*
 * Builds a four-entry feedback menu (software, camera, history, service center), each entry with a
 * localized title and an icon loaded from the image folder under App.NAVIDATA. setupViews shows
 * the same ordered menuItems either as a car-mode button grid or as a plain list, depending on a
 * system config value. Clicks go to listener classes that receive this activity. The back key
 * opens the activity named on HistoryStack and finishes this one, and the action-bar home button
 * is turned into that same back key.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDCarModeBuilder;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;

import java.util.ArrayList;

/**
 * 反馈入口
 * 
 * 
 */
public class Feedback extends GDActivity {
	private ListView listView;
	private ListAdapter adapter;
	/**
	 * Raw list of GDMenuItem entries; the position of each entry is its button slot and tag in car
	 * mode, so the add order in onCreate is the display order.
	 */
	ArrayList menuItems = new ArrayList();
	private GDCarModeBuilder carModeBuilder; // 车载模式的布局构造器
	/**
	 * Set on the first back press so later back events skip the history navigation and fall
	 * through to super.
	 */
	private boolean exiting = false;

	/**
	 * 创建前的初始化操作
	 * 
	 * @param savedInstanceState
	 *            保存的状态数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without App.instance nothing is built, and the activity stays with no content view.
		if (App.instance != null) {
			if (AppConfig.useActionBar) {
				// The theme is applied before setupViews calls setContentView, so the inflated
				// views use it.
				this.setTheme(android.R.style.Theme_Holo);
			}

			// 构建列表
			int title = R.string.feedback_software;
			// Each entry follows the same steps: create with this activity and the localized
			// title, keep the string id, set the icon, then append.
			SoftwareFeedbackItem sfi = new SoftwareFeedbackItem(this,
					Tool.getString(this, title));
			sfi.setTitleId(title);
			sfi.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
					+ "main_icon/software_feedback.png"));
			menuItems.add(sfi);

			title = R.string.feedback_camera;
			CameraFeedbackItem cfi = new CameraFeedbackItem(this,
					Tool.getString(this, title));
			cfi.setTitleId(title);
			cfi.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
					+ "main_icon/camera_feedback.png"));
			menuItems.add(cfi);

			title = R.string.feedback_history;
			HistoryFeedbackItem hfi = new HistoryFeedbackItem(this,
					Tool.getString(this, title));
			hfi.setTitleId(title);
			hfi.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
					+ "main_icon/history_feedback.png"));
			menuItems.add(hfi);

			title = R.string.feedback_service_center;
			ServiceCenterItem cfc = new ServiceCenterItem(this,
					Tool.getString(this, title));
			cfc.setTitleId(title);
			cfc.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
					+ "main_icon/call_server.png"));
			menuItems.add(cfc);

			// 构建界面
			setupViews();

		}
	}

	/**
	 * 构建界面及注册事件
	 */
	private void setupViews() {
		// Any nonzero value of config entry 4 selects the car-mode button layout; zero selects the
		// simple list layout.
		GDSystemConfig cfg = new GDSystemConfig();
		// 车载
		if (cfg.getValue(4) != 0) {
			// 设置车载界面布局
			carModeBuilder = new GDCarModeBuilder(this, menuItems.size());
			setContentView(carModeBuilder.getView());
			WindowManager mWm = (WindowManager) this
					.getSystemService(Activity.WINDOW_SERVICE);
			Display mDisplay = mWm.getDefaultDisplay();
			// Scrolling is twice as fast (factor 8) when the display reports a 90-degree rotation;
			// every other rotation uses factor 4.
			if (mDisplay.getOrientation() == Surface.ROTATION_90) {
				carModeBuilder.setScrollSpeedFactor(8.0f);
			} else
				carModeBuilder.setScrollSpeedFactor(4.0f);

			// 设置标题
			GDTitleEx title = carModeBuilder.getGDTitleEx();
			title.setText(R.string.feedback_main);
			if (AppConfig.useActionBar) {
				title.setVisibility(View.GONE);
			}

			// 显示列表
			int j = menuItems.size();
			for (int i = 0; i < j; i++) {
				carModeBuilder.setIcon(i,
						((GDMenuItem) menuItems.get(i)).getIcon());

				Button button = carModeBuilder.getButton(i);
				// The tag carries the entry index, so one listener class can tell which menu item
				// a button stands for.
				button.setTag(i);
				button.setText(((GDMenuItem) menuItems.get(i)).getTitle());
				button.setOnClickListener(new ItemButtonClickListener(this));
			}
		}
		// 非车载
		else {
			// 设置列表布局
			setContentView(R.layout.simplelist_activity);

			GDTitleEx title = (GDTitleEx) this
					.findViewById(R.id.title_simplelist);
			title.setText(R.string.feedback_main);
			if(AppConfig.useActionBar){
				title.setVisibility(View.GONE);
			}

			// In list mode the adapter takes this activity twice, as context and as owner of
			// menuItems.
			adapter = new FeedbackAdapter(this, this);

			listView = (ListView) this.findViewById(R.id.list_listactivity);
			// 设置适配器
			listView.setAdapter(adapter);
			// 启用快速滚动
			listView.setFastScrollEnabled(true);
			// 设置点击事件
			listView.setOnItemClickListener(new ListItemClickListener(this));
		}

		// Runs for both layouts; the in-layout title was already hidden above, so the action bar
		// shows the title instead.
		if (AppConfig.useActionBar) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
					| ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(R.string.feedback_main);
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.actionbar_background));
			// The split action bar background is only set on SDK version 14 and above.
			if (AppConfig.sdkVersion >= 14) {
				actionBar.setSplitBackgroundDrawable(getResources().getDrawable(
						R.drawable.actionbar_background));
			}
		}
	}

	/**
	 * 创建Dialog时初始化操作
	 * 
	 * @param id
	 *            Dialog的标识
	 * @return 创建的Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		switch (id) {
		// Id 0 is the call confirmation dialog; any other id returns null.
		case 0:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			// 设置相关参数
			builder2.setMessage(R.string.feedback_prompt_call);
			// 设置<确定>按钮
			builder2.setPositiveButton(R.string.alert_dialog_yes,
					new CallConfirmListener(this));
			// 设置<取消>按钮
			builder2.setNegativeButton(R.string.alert_dialog_no,
					new CallCancelListener(this));
			// 生成一个提示对话框
			dialog = builder2.create();
			break;
		}

		return dialog;
	}

	/**
	 * 销毁前的最后操作
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the car-mode builder reference once the activity is destroyed; it stays null in
		// list mode.
		carModeBuilder = null;
	}

	/**
	 * 用户按键的处理
	 * 
	 * @param keyCode
	 *            键值
	 * @param event
	 *            事件
	 * @return 已经处理按键操作，返回true
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first back press runs this block; it always ends in finish() and returns
			// true, even when no previous activity could be started.
			if (!exiting) {
				exiting = true;

				// 从返回栈中取上一界面的类名
				try {
					// A null or empty class name only shows a toast, and an unknown class name is
					// printed and ignored; in both cases no activity is started.
					String currentClass = (String) HistoryStack.getObject()
							.getBackActivityName();

					if (currentClass != null && currentClass.length() != 0) {
						startActivity(new Intent(this, Class
								.forName(currentClass)));
					}

					else {
						Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG)
								.show();
					}

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				finish();

				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 菜单栏选中时操作
	 * 
	 * @param item
	 *            菜单项
	 * @return 该项处理返回true，否则返回父方法结果
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Sends a down/up back key pair so the home button goes through onKeyDown and follows
			// the same exit path as the hardware back key.
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
