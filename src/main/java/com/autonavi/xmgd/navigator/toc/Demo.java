/*
 * Developer settings screen that lists the service URLs held in AppConfig as editable
 * CheatsUrlItem entries, shows a short status text, and offers dialog 7 for changing the user
 * state. The static helper applyUrls copies each entry's value back into the AppConfig field that
 * matches its key. The static helper restartApp checks the running tasks: it sends the exit action
 * when a Map task is found and otherwise reopens Authentication. Button, checkbox and radio button
 * clicks are handled by listener objects that receive this activity.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.tocustomer.Authentication;

import java.util.ArrayList;
import java.util.Iterator;

public class Demo extends Activity {
	private ListView urlList;

	/**
	 * Holds one CheatsUrlItem per AppConfig URL, in the order built in onCreate; both the list
	 * adapter and applyUrls use it.
	 */
	ArrayList urlEntries;
	CheatsUrlListAdapter urlAdapter;

	CheckBox debugCheckBox;

	CheckBox urlCheckBox;
	LayoutInflater inflater;

	/**
	 * Copies the URLs of the list back into the configuration.
	 */
	static void applyUrls(Demo demo) {
		// Entries whose key has no branch here are left out.
		for (int i = 0; i < demo.urlEntries.size(); i++) {
			CheatsUrlItem item = (CheatsUrlItem) demo.urlEntries.get(i);
			// Null entries are skipped, so a missing item never overwrites a configuration value.
			if (item == null) {
				continue;
			}
			// Each key must match the key string used in onCreate exactly (the match is
			// case-sensitive), or that entry's value is never written back.
			if ("APS_LOCATION_URL".equals(item.key)) {
				AppConfig.apsLocationUrl = item.value;
			} else if ("SERVICE_URL".equals(item.key)) {
				AppConfig.serviceUrl = item.value;
			} else if ("FEEDBACK_URL".equals(item.key)) {
				AppConfig.feedbackUrl = item.value;
			} else if ("GENERAL_FEEDBACK_URL".equals(item.key)) {
				AppConfig.generalFeedbackUrl = item.value;
			} else if ("LOCATION_URL".equals(item.key)) {
				AppConfig.locationUrl = item.value;
			} else if ("STATISTICS_URL".equals(item.key)) {
				AppConfig.statisticsUrl = item.value;
			} else if ("APP_UPDATE_URL".equals(item.key)) {
				AppConfig.appUpdateUrl = item.value;
			} else if ("USER_DATA_URL".equals(item.key)) {
				AppConfig.userDataUrl = item.value;
			} else if ("NET_AROUND_URL".equals(item.key)) {
				AppConfig.netAroundUrl = item.value;
			} else if ("NET_POI_URL".equals(item.key)) {
				AppConfig.netPoiUrl = item.value;
			} else if ("NET_DSP_URL".equals(item.key)) {
				AppConfig.netDspUrl = item.value;
			} else if ("NET_FAVORITE_URL".equals(item.key)) {
				AppConfig.netFavoriteUrl = item.value;
			} else if ("NET_HISTORY_URL".equals(item.key)) {
				AppConfig.netHistoryUrl = item.value;
			} else if ("RT_DEFAULT_IP".equals(item.key)) {
				AppConfig.rtDefaultIp = item.value;
			} else if ("CUSTOMER_URL".equals(item.key)) {
				AppConfig.customerUrl = item.value;
			} else if ("HELP_WEB_SITE".equals(item.key)) {
				AppConfig.helpWebSite = item.value;
			}
		}
	}

	/**
	 * Sends the exit action when the map is running, otherwise reopens the
	 * authentication screen.
	 */
	static void restartApp(Demo demo) {
		// Only the 10 tasks returned by getRunningTasks are checked; a Map task beyond those is
		// not found.
		ActivityManager activityManager = (ActivityManager) demo
				.getSystemService(Context.ACTIVITY_SERVICE);
		Iterator<ActivityManager.RunningTaskInfo> iterator = activityManager
				.getRunningTasks(10).iterator();
		boolean mapRunning = false;
		while (iterator.hasNext()) {
			// A task counts as running the map when its base activity's class name matches the Map
			// class name, ignoring case.
			if (iterator.next().baseActivity.getClassName().equalsIgnoreCase(
					"com.autonavi.xmgd.navigator.toc.Map")) {
				mapRunning = true;
				break;
			}
		}
		if (mapRunning) {
			// The exit action carries a bundle with RestartApp set to true, placed under the extra
			// "bundle".
			Bundle bundle = new Bundle();
			bundle.putBoolean("RestartApp", true);
			Intent intent = new Intent("com.autonavi.xmgd.toc.action.exitApp");
			intent.putExtra("bundle", bundle);
			demo.startActivity(intent);
		} else {
			Intent intent = new Intent(demo, Authentication.class);
			// With CLEAR_TOP, any activities above an existing Authentication in the task are
			// removed, and the bundle's "flag" is set to false.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putBoolean("flag", false);
			intent.putExtra("bundle", bundle);
			demo.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheats);
		inflater = LayoutInflater.from(this);
		/*********************** init data **********************************/
		urlEntries = new ArrayList();
		// Each entry pairs an applyUrls key with a display label and the current AppConfig value,
		// so the list opens showing the live settings.
		urlEntries.add(new CheatsUrlItem(this, "APS_LOCATION_URL", "网络定位插件的Url: ", AppConfig.apsLocationUrl));
		urlEntries.add(new CheatsUrlItem(this, "SERVICE_URL", "分城市数据下载的Url: ", AppConfig.serviceUrl));
		urlEntries.add(new CheatsUrlItem(this, "FEEDBACK_URL", "数据（地点和道路/历史）反馈的Url: ", AppConfig.feedbackUrl));
		urlEntries.add(new CheatsUrlItem(this, "GENERAL_FEEDBACK_URL", "数据（软件和电子眼）反馈的Url: ", AppConfig.generalFeedbackUrl));
		urlEntries.add(new CheatsUrlItem(this, "LOCATION_URL", "网络定位的Url(目前已经被网络定位插件代替): ", AppConfig.locationUrl));
		urlEntries.add(new CheatsUrlItem(this, "STATISTICS_URL", "统计接口Url: ", AppConfig.statisticsUrl));
		urlEntries.add(new CheatsUrlItem(this, "APP_UPDATE_URL", "系统更新的url: ", AppConfig.appUpdateUrl));
		urlEntries.add(new CheatsUrlItem(this, "USER_DATA_URL", "用户信息的url: ", AppConfig.userDataUrl));
		urlEntries.add(new CheatsUrlItem(this, "NET_AROUND_URL", "网络周边搜索的url: ", AppConfig.netAroundUrl));
		urlEntries.add(new CheatsUrlItem(this, "NET_POI_URL", "网络POI搜索的url: ", AppConfig.netPoiUrl));
		urlEntries.add(new CheatsUrlItem(this, "NET_DSP_URL", "网络摄像头的Url: ", AppConfig.netDspUrl));
		urlEntries.add(new CheatsUrlItem(this, "NET_FAVORITE_URL", "网络收藏夹的Url: ", AppConfig.netFavoriteUrl));
		urlEntries.add(new CheatsUrlItem(this, "NET_HISTORY_URL", "历史目的地的Url: ", AppConfig.netHistoryUrl));
		urlEntries.add(new CheatsUrlItem(this, "RT_DEFAULT_IP", "实时路况的Url: ", AppConfig.rtDefaultIp));
		urlEntries.add(new CheatsUrlItem(this, "CUSTOMER_URL", "用户请求激活的Url: ", AppConfig.customerUrl));
		urlEntries.add(new CheatsUrlItem(this, "HELP_WEB_SITE", "帮助页面的Url: ", AppConfig.helpWebSite));
		/*********************** init button **********************************/
		Button cheatsButton = (Button) findViewById(R.id.cheats_changestate);
		cheatsButton.setOnClickListener(new DemoShowDialogListener(this));
		/*********************** init app info **********************************/
		TextView cheatsAppInfo = (TextView) findViewById(R.id.cheats_app_info);
		// Both flags are fixed to false, so only the log status line can change between runs.
		boolean isTestVision = false;
		boolean isTimeControl = false;
		boolean logStatus = Tool.getLogStatus();
		// The status text is three label and yes/no lines separated by CRLF.
		StringBuilder sb = new StringBuilder();
		sb.append("是否测试版本：");
		sb.append(isTestVision ? "是" : "否");
		sb.append("\r\n");
		sb.append("是否有时间锁：");
		sb.append(isTimeControl ? "是" : "否");
		sb.append("\r\n");
		sb.append("是否有打Log：");
		sb.append(logStatus ? "是" : "否");
		cheatsAppInfo.setText(sb.toString());
		/*********************** init checkbox **********************************/
		debugCheckBox = (CheckBox) findViewById(R.id.cheats_debug_checkbox);
		urlCheckBox = (CheckBox) findViewById(R.id.cheats_url_checkbox);
		// Only the URL checkbox gets a listener here; the debug checkbox is just looked up.
		urlCheckBox.setOnCheckedChangeListener(new DemoCheckChangeListener(
				this));
		/*********************** init listView **********************************/
		urlAdapter = new CheatsUrlListAdapter(this, urlEntries);
		urlList = (ListView) findViewById(R.id.cheats_url_list);
		urlList.setAdapter(urlAdapter);
		/*********************** init button **********************************/
		Button sureButton = (Button) findViewById(R.id.cheats_sure_btn);
		sureButton.setOnClickListener(new DemoConfirmClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog 7 inflates four radio buttons, and each gets its own click listener that receives
		// this activity.
		case 7: {
			View view = LayoutInflater.from(this).inflate(
					R.layout.changeuserstate, null);
			RadioButton rb0 = (RadioButton) view
					.findViewById(R.id.radiobutton0);
			rb0.setOnClickListener(new DemoLongTermClickListener(this));

			RadioButton rb1 = (RadioButton) view
					.findViewById(R.id.radiobutton1);
			rb1.setOnClickListener(new DemoActivateClickListener(this));

			RadioButton rb2 = (RadioButton) view
					.findViewById(R.id.radiobutton2);
			rb2.setOnClickListener(new DemoShortTermClickListener(this));

			RadioButton rb3 = (RadioButton) view
					.findViewById(R.id.radiobutton3);
			rb3.setOnClickListener(new DemoClearExpiryClickListener(this));
			GDTitleEx titleView = new GDTitleEx(this);
			titleView.setText("更改用户类型");
			// The custom title has its background removed and its right-hand view hidden, so only
			// the title text shows in the AlertDialog.
			titleView.getTitleView().setBackgroundDrawable(null);
			titleView.getRightView().setVisibility(View.GONE);
			dialog = new AlertDialog.Builder(this).setCustomTitle(titleView)
					.setView(view).create();
		}
			break;
		default:
			break;
		}
		return dialog;
	}
}
