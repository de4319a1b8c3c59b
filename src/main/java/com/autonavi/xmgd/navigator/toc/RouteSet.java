/*
 * Shows the current route's start point, up to four middle points and destination as buttons
 * labelled with road names from the path object. Nodes that are missing keep the button's layout
 * text. Back navigates to the activity named by HistoryStack and finishes this one. The action
 * bar's home button is turned into synthetic back key events so it follows the same path.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.ROADINFO;

public class RouteSet extends GDActivity {

	private Button startButton;
	private Button mid1Button;
	private Button mid2Button;
	private Button mid3Button;
	private Button mid4Button;
	private Button destButton;
	/**
	 * Set on the first BACK press so that the HistoryStack lookup and navigation run only once for
	 * this activity.
	 */
	private boolean backPressed = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without an App instance the method returns before any content view is set.
		if (App.instance == null) {
			return;
		}
		// The theme is applied before setContentView so that the inflated views pick it up.
		if (AppConfig.useActionBar) {
			setTheme(android.R.style.Theme_Holo);
		}
		setContentView(R.layout.route_set);
		if(AppConfig.useActionBar) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP |
					ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle("路径制定");
			actionBar.setBackgroundDrawable(
					getResources().getDrawable(R.drawable.actionbar_background));
			// A split action bar background is set only from Ice Cream Sandwich on.
			if(AppConfig.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				actionBar.setSplitBackgroundDrawable(
						getResources().getDrawable(R.drawable.actionbar_background));
		}
		GDTitleEx routeSetGDTitleEx = (GDTitleEx) this.findViewById(R.id.title_routeset);
		routeSetGDTitleEx.setText("路径制定");
		if(AppConfig.useActionBar) {
			// The layout title is hidden when the action bar already shows the same text.
			routeSetGDTitleEx.setVisibility(View.GONE);
		}
		startButton = (Button) this.findViewById(R.id.btn_routeset_start);
		ROADINFO startInfo = MapObject.getObject().getPathObject().getStartNode();
		if (null != startInfo) {
			startButton.setText(Tool.getString(startInfo.szRoadName));
		}
		startButton.setOnClickListener(new RouteSetFirstNoOpClickListener(this));
		mid1Button = (Button) this.findViewById(R.id.btn_routeset_mid1);
		// Middle nodes are fetched by slot 1 to 4; a null slot leaves the button's layout text.
		ROADINFO mid1Info = MapObject.getObject().getPathObject().getMiddleNode(1);
		if (null != mid1Info) {
			mid1Button.setText(Tool.getString(mid1Info.szRoadName));
		}
		mid1Button.setOnClickListener(new RouteSetSecondNoOpClickListener(this));
		mid2Button = (Button) this.findViewById(R.id.btn_routeset_mid2);
		ROADINFO mid2Info = MapObject.getObject().getPathObject().getMiddleNode(2);
		if (null != mid2Info) {
			mid2Button.setText(Tool.getString(mid2Info.szRoadName));
		}
		mid2Button.setOnClickListener(new RouteSetThirdNoOpClickListener(this));
		mid3Button = (Button) this.findViewById(R.id.btn_routeset_mid3);
		ROADINFO mid3Info = MapObject.getObject().getPathObject().getMiddleNode(3);
		if (null != mid3Info) {
			mid3Button.setText(Tool.getString(mid3Info.szRoadName));
		}
		mid3Button.setOnClickListener(new RouteSetNoopClick1(this));
		mid4Button = (Button) this.findViewById(R.id.btn_routeset_mid4);
		ROADINFO mid4Info = MapObject.getObject().getPathObject().getMiddleNode(4);
		if (null != mid4Info) {
			mid4Button.setText(Tool.getString(mid4Info.szRoadName));
		}
		mid4Button.setOnClickListener(new RouteSetNoopClick2(this));
		destButton = (Button) this.findViewById(R.id.btn_routeset_dest);
		ROADINFO destInfo = MapObject.getObject().getPathObject().getEndNode();
		if (null != destInfo) {
			destButton.setText(Tool.getString(destInfo.szRoadName));
		}
		destButton.setOnClickListener(new RouteSetNoopClick3(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
			backPressed = true;
			try {
				HistoryStack my = HistoryStack.getObject();
				// The stored name must be a fully qualified class name for Class.forName to find
				// it.
				String back = (String) my.getBackActivityName();
				if (null != back && back.length() != 0) {
					startActivity(new Intent(this, Class.forName(back)));
				} else {
					// An empty or null name only shows a toast; the activity still finishes below.
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG)
							.show();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Finishes in every case, including when the class lookup fails.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			// A full DOWN/UP pair is sent so home is handled by onKeyDown like a hardware back
			// press.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 
					KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 
					KeyEvent.KEYCODE_BACK));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
