/*
 * Shows version information: map data ISBN and approval number read from a text file, map and
 * engine versions, app version, APK version with system code, market links and an edition-specific
 * notice. The data file is read line by line and matching lines replace built-in defaults before
 * the text views are filled. The back key and the action bar home button both return to the
 * activity named by the history stack and finish this one.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;

public class Version extends GDActivity {
	private GDTitleEx titleBar;
	private TextView versionText;
	/**
	 * Makes the back-key handling run once.
	 */
	private boolean backPressed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (App.instance == null)
			return;

		if (AppConfig.useActionBar)
			setTheme(android.R.style.Theme_Holo);
		
		setContentView(R.layout.version);

		// If the file cannot be read, str is null and the built-in defaults are shown.
		byte[] buf = Tool.readFile(App.NAVIDATA + App.MAPDATA + "map_v.dat");
		String str = Tool.getString(buf);
		String verdata = " 978-7-900247-75-9";
		String cphnum = "GS(2010)452号";
        if(str != null) {
			// Lines are split on CRLF; when several lines share a prefix, the last one wins.
			String[] dat = str.split("\r\n");
			for (int i = 0; i < dat.length; i++) {	
				if (dat[i].startsWith("ISBN")) {
					verdata = dat[i];
				} else if (dat[i].startsWith("审图号")) {
					cphnum = dat[i];
				}
			}
		}

		if (AppConfig.useActionBar) {
			// 设置 Title bar
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(R.string.title_version);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
			
			if (AppConfig.sdkVersion >= 14 /* Build.VERSION_CODES.ICE_CREAM_SANDWICH */)
				actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		}
		// 设置 title bar
		titleBar = (GDTitleEx) findViewById(R.id.title_version);
		titleBar.setText(R.string.title_version);
		
		if (AppConfig.useActionBar) {
			titleBar.setVisibility(View.GONE);
		}
		
		versionText = (TextView) findViewById(R.id.text4_version);
		// "ISBN" is replaced by a space, so "ISBNx" shows as " x".
		versionText.setText(verdata.replace("ISBN", " "));

		versionText = (TextView) findViewById(R.id.text5_version);
		// Removes the prefix including its colon, leaving only the number part.
		versionText.setText(cphnum.replace("审图号:", ""));

		versionText = (TextView) findViewById(R.id.text6_version);
		String mapVersion = Tool.getString(App.getApp().mVersion.Map.szVersion);
		// The first two characters of the map version are dropped; the string must have at least
		// two characters.
		versionText.setText(mapVersion.substring(2));

		versionText = (TextView) findViewById(R.id.text7_version);
		String engineVersion = Tool.getString(App.getApp().mVersion.Engine.szVersion);
		// Same two-character trim as the map version.
		versionText.setText(engineVersion.substring(2));

		versionText = (TextView) findViewById(R.id.text8_version);
		versionText.setText(App.getVersion().toString());

		versionText = (TextView) findViewById(R.id.text9_version);
		String mApkVersion = Resource.getResource().mApkVersion;
		// APK version followed by the system code in parentheses, e.g. "a(n)".
		String version = mApkVersion + "(" + String.valueOf(AppConfig.sysCode) + ")";
		versionText.setText(version);
		
		TextView marketLink = (TextView) findViewById(R.id.android_market_link_web);		
		// Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes tapping it
		// open the target.
		marketLink.setText(Html.fromHtml("<a href=\"http://sc.hiapk.com/Download.aspx?aid=346&sc=1\">安卓市场</a> "));
		marketLink.setMovementMethod(LinkMovementMethod.getInstance());
		
		marketLink = (TextView) findViewById(R.id.android_market_link_wap);
		marketLink.setText(Html.fromHtml("<a href=\"http://dl.sj.91.com/business/91soft/91assistant_Andphone181.apk\">91助手</a> "));
		marketLink.setMovementMethod(LinkMovementMethod.getInstance());
	
		// The shared link row is hidden only when both flags are off; with either on, both links
		// stay visible.
		if (!AppConfig.showMarketLinkWeb && !AppConfig.showMarketLinkWap) {
			View view = findViewById(R.id.android_market_link);
			view.setVisibility(View.GONE);
		}
		
		// The notice text depends on the edition flag.
		if (AppConfig.hmtEdition) {
			TextView attention = (TextView) findViewById(R.id.version_attention);
			attention.setText(R.string.version_attention_hmt);
		} else {
			TextView attention = (TextView) findViewById(R.id.version_attention);
			attention.setText(R.string.version_attention);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
			backPressed = true;
			// 从本界面线程中结束，跳转回某个界面
			try {
				HistoryStack history = HistoryStack.getObject();
				// An empty class name shows a toast; an unknown class is only printed. Either way
				// the activity finishes.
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
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
