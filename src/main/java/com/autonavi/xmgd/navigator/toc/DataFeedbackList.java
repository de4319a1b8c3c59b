/*
 * Shows a menu with two data-feedback entries, POI first and road second, built as GDMenuItem
 * objects in onCreate and then laid out by setupView. When GDSystemConfig value 4 is 0, the menu
 * is a ListView with DataFeedbackListAdapter; otherwise it is a GDCarModeBuilder grid with one
 * button per item. When AppConfig.useActionBar is set, the action bar replaces the custom title,
 * and its home button replays a Back key press so both paths go through onKeyDown. Back navigation
 * reads the previous screen's class name from HistoryStack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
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

public class DataFeedbackList extends GDActivity {

	private boolean backPressed = false;
	private GDCarModeBuilder carModeBuilder;
	private ListView listView;
	private ListAdapter listAdapter;
	/**
	 * Filled in onCreate before setupView runs; each button's index in the car-mode grid is the
	 * item's position in this list.
	 */
	ArrayList items = new ArrayList();

	private void setupView() {
		// The layout mode is read again on every call, and carModeBuilder is cleared when the list
		// layout is chosen.
		if (new GDSystemConfig().getValue(4) == 0) {
			carModeBuilder = null;
			setContentView(R.layout.simplelist_activity);
			GDTitleEx titleView = (GDTitleEx) findViewById(R.id.title_simplelist);
			titleView.setText(R.string.feedback_data);
			if (AppConfig.useActionBar)
				titleView.setVisibility(View.GONE);

			listAdapter = new DataFeedbackListAdapter(this, this);

			listView = (ListView) findViewById(R.id.list_listactivity);
			listView.setAdapter(listAdapter);
			listView.setFastScrollEnabled(true);
			listView.setOnItemClickListener(new DataFeedbackItemClickListener(
					this));
		} else {
			// 车机版本的代码
			carModeBuilder = new GDCarModeBuilder(this, items.size());
			setContentView(carModeBuilder.getView());
			carModeBuilder.setEnableScreenIndicator(true);
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			// The default display's orientation value 1 selects a scroll speed factor of 8; any
			// other value uses 4.
			int orientation = wm.getDefaultDisplay().getOrientation();
			if (orientation == 1) {
				carModeBuilder.setScrollSpeedFactor(8.0f);
			} else {
				carModeBuilder.setScrollSpeedFactor(4.0f);
			}
			GDTitleEx titleView = carModeBuilder.getGDTitleEx();
			titleView.setText(R.string.feedback_data);
			if (AppConfig.useActionBar)
				titleView.setVisibility(View.GONE);
			int size = items.size();
			for (int i = 0; i < size; i++) {
				carModeBuilder.setIcon(i,
						((GDMenuItem) items.get(i)).getIcon());
				Button button = carModeBuilder.getButton(i);
				// Each button carries its item index as its tag, and all buttons get the same kind
				// of click listener.
				button.setTag(Integer.valueOf(i));
				button.setText(((GDMenuItem) items.get(i)).getTitle());
				button.setOnClickListener(new DataFeedbackTagClickListener(this));
			}
		}

		// The action bar is set up after either layout, with home-as-up and the feedback title.
		if (AppConfig.useActionBar) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
					| ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(R.string.feedback_data);
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.actionbar_background));
			// The split action bar background is set only when AppConfig.sdkVersion is 14 or
			// higher.
			if (AppConfig.sdkVersion >= 14) {
				actionBar.setSplitBackgroundDrawable(getResources().getDrawable(
						R.drawable.actionbar_background));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (App.instance == null) {
			return;
		}
		if (AppConfig.useActionBar) {
			// The theme is set before setupView calls setContentView, because a theme applied
			// after the views exist would not affect them.
			setTheme(android.R.style.Theme_Holo);
		}

		int titleId = R.string.feedback_poi;
		String title = Tool.getString(this, titleId);
		GDMenuItem menuItem = new DataFeedbackTypeOneItem(this, title);
		menuItem.setTitleId(titleId);
		// The icon is loaded from a file path built from App.NAVIDATA and App.ImageOnSDCard, not
		// from packaged resources.
		menuItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
				+ "main_icon/poi_feedback.png"));
		items.add(menuItem);

		titleId = R.string.feedback_road;
		title = Tool.getString(this, titleId);
		menuItem = new DataFeedbackTypeTwoItem(this, title);
		menuItem.setTitleId(titleId);
		menuItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
				+ "main_icon/road_feedback.png"));
		items.add(menuItem);

		// The layout is built only after both items exist, because the car-mode branch reads
		// items.
		setupView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The builder reference is dropped so it does not outlive the activity.
		carModeBuilder = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press goes to the class name taken from HistoryStack and finishes this
		// screen; any later press falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressed == false) {
			backPressed = true;
			Intent intent = null;

			try {
				intent = new Intent();
				String backClassName = (String) HistoryStack.getObject()
						.getBackActivityName();
				if (backClassName != null && backClassName.length() != 0) {
					intent.setClass(this, Class.forName(backClassName));
					startActivity(intent);
				} else {
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Sending both a down and an up Back event makes the home button follow exactly the
			// onKeyDown path, including the backPressed guard.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
