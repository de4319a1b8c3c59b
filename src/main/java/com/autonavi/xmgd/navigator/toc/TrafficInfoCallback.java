/*
 * Traffic plugin callback that turns plugin errors and traffic results into toasts, or into spoken
 * text through mapOpera.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.Bundle;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.plugin.interfaces.ITrafficPlugin;

import java.util.List;

final class TrafficInfoCallback implements ITrafficPlugin.ITrafficCallback {

	private MapOpera mapOpera = null;

	TrafficInfoCallback(MapOpera c) {
		mapOpera = c;
	}

	@Override
	public void onException(int errorID) {
		String errorinfo = "errorID=" + errorID;
		// The three codes starting at Integer.MIN_VALUE get fixed labels; any other code is shown
		// as errorID=n.
		switch (errorID) {
		case -2147483648:
			errorinfo = "网络异常";
			break;
		case -2147483647:
			errorinfo = "GPS未开启";
			break;
		case -2147483646:
			errorinfo = "未知异常";
			break;
		default:
			break;
		}
		App.getApp().showToast("路况请求出现异常!【" + errorinfo + "】");
	}

	@Override
	public void onTrafficInfo(Bundle trafficBundle) {
		// A null bundle or a missing resultflag ends silently, and so does any flag other than 0
		// to 3.
		if (null == trafficBundle) {
			return;
		}
		String resultflag = trafficBundle.getString("resultflag");
		if (null == resultflag) {
			return;
		}
		if (resultflag.equalsIgnoreCase("1")) {// 请求失败
			App.getApp().showToast("路况请求失败");
		} else if (resultflag.equalsIgnoreCase("2")) {
			App.getApp().showToast("不在服务区");
		} else if (resultflag.equalsIgnoreCase("3")) {// 请求参数错误
			App.getApp().showToast("请求参数错误");
		} else if (resultflag.equalsIgnoreCase("0")) {
			List<String> trafficlist = (List<String>) trafficBundle
					.getSerializable("trafficlist");
			int mask = trafficBundle.getInt("callbacktype", -1);
			StringBuilder sb = new StringBuilder("");
			// Each entry gets a trailing newline, so [a, b] becomes a\nb\n and goes to playTts. A
			// null list or an empty result shows the no-data toast.
			if (trafficlist != null) {
				for (int i = 0; i < trafficlist.size(); i++) {
					sb.append(trafficlist.get(i) + "\n");
				}
				if (sb.length() != 0) {
					mapOpera.playTts(sb.toString(), false, true);
				} else {
					App.getApp().showToast("无周边路况数据! ");
				}
			} else {
				App.getApp().showToast("无周边路况数据! ");
			}
		}
	}
}
