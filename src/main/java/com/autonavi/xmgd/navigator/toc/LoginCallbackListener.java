/*
 * Traffic callback that works on the MapOpera it was given and that object's map activity. Each
 * failure path first finishes a pending voice action of type 8 with false, then shows a toast and
 * writes 0 to system config key 7. A successful login marks traffic as requested and starts the
 * real-time timer. A successful data result only finishes the voice action with true.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.traffic.TrafficCallback;

final class LoginCallbackListener implements TrafficCallback {

	private MapOpera mapOpera = null;

	LoginCallbackListener(MapOpera c) {
		mapOpera = c;
	}

	@Override
	public void onRequestFailed(int errorCode) {
		
		// The voice action is finished only while voice mode is on and the current action exists
		// and has type 8; otherwise voice state is left alone.
		if ((mapOpera.mapActivity.isEnterVoiceMode)
				&& (mapOpera.mapActivity.voiceAction != null)
				&& mapOpera.mapActivity.voiceAction.actionType == 8) {
			mapOpera.mapActivity.voiceController.updateIndicator().onActionFinish(
					mapOpera.mapActivity.voiceAction, false);
		}
		// Error code 0 picks the logon-timeout message and any other code the data-request-timeout
		// one; both paths clear key 7.
		if (errorCode == 0) {
			App.getApp()
					.showToast(
							Tool.getString(mapOpera.mapActivity,
									R.string.toast_reallogontimeout));
			mapOpera.systemConfig.putValue(7, 0);
		} else {
			App.getApp()
					.showToast(
							Tool.getString(mapOpera.mapActivity,
									R.string.toast_realdatarequesetimeout));
			mapOpera.systemConfig.putValue(7, 0);
		}
	}

	@Override
	public void onLoginResult(boolean result) {
		
		if (result) {
			mapOpera.realTrafficRequested = true;
			mapOpera.startRealTrafficTimer();
		} else {
			if ((mapOpera.mapActivity.isEnterVoiceMode)
					&& (mapOpera.mapActivity.voiceAction != null)
					&& mapOpera.mapActivity.voiceAction.actionType == 8) {
				mapOpera.mapActivity.voiceController.updateIndicator().onActionFinish(
						mapOpera.mapActivity.voiceAction, false);
			}
			App.getApp().showToast(
					Tool.getString(mapOpera.mapActivity,
							R.string.toast_loginfailure));
			mapOpera.systemConfig.putValue(7, 0);
		}
	}

	@Override
	public void onDataResult(boolean result, int errorCode) {
		
		// show nothing when get data successful
		if (result) {
			if ((mapOpera.mapActivity.isEnterVoiceMode)
					&& (mapOpera.mapActivity.voiceAction != null)
					&& mapOpera.mapActivity.voiceAction.actionType == 8) {
				mapOpera.mapActivity.voiceController.updateIndicator().onActionFinish(
						mapOpera.mapActivity.voiceAction, true);
			}
		} else if (!result) {
			if ((mapOpera.mapActivity.isEnterVoiceMode)
					&& (mapOpera.mapActivity.voiceAction != null)
					&& mapOpera.mapActivity.voiceAction.actionType == 8) {
				mapOpera.mapActivity.voiceController.updateIndicator().onActionFinish(
						mapOpera.mapActivity.voiceAction, false);
			}
			// Only error code 2 gets a toast; other failure codes stay silent after the voice
			// action is closed.
			switch (errorCode) {
			case 2:
				App.getApp()
						.showToast(
								Tool.getString(mapOpera.mapActivity,
										R.string.toast_citynorealdata));
				break;
			default:
				break;
			}
		}
	}

}
