/*
 * Turns DownloadTask callbacks into SoftUpdate screen updates. Each callback writes status text
 * and sizes into SoftUpdate's fields and then into its views, and all of them run on the main
 * thread.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.utility.Tool;

public class DownloadProgressListener {
	final SoftUpdate softUpdate;
	DownloadProgressListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public void onDownloadStarted() {
		softUpdate.softVersionTip = Tool.getString(softUpdate, R.string.update_start);
		softUpdate.versionTipText.setText(softUpdate.softVersionTip);
	}
	public void onProgress(int downloadSize, int totalSize) {
		// The percentage is computed in long, because 30000000 bytes times 100 would exceed int
		// range. For example, 512000 of 1024000 bytes gives 51200000/1024000 = 50.
		softUpdate.progressBar.setProgress((int) (downloadSize * 100L / totalSize));
		softUpdate.softVersionTip = Tool.getString(softUpdate, R.string.update_start)+downloadSize * 100L / totalSize+"%";
		softUpdate.versionTipText.setText(softUpdate.softVersionTip);
		softUpdate.downloadSizeStr = AppConfig.formatSize(downloadSize)+"/"+AppConfig.formatSize(totalSize);
		softUpdate.sizeText.setText(softUpdate.downloadSizeStr);
	}
	public void onDownloadCancelled() {
		softUpdate.progressBar.setProgress(0);
		// Only the stored text is reset here; no view is updated.
		softUpdate.progressInfoText = Tool.getString(softUpdate, R.string.update_waitdownload);
	}
	public void onDownloadFinished(Object result) {
		String finishInfo = (String) result;
		// result is the string returned by DownloadTask.doInBackground: "ok" when running stayed
		// true. Anything else, such as "cancel", resets the bar and shows dialog 8.
		if (finishInfo.equalsIgnoreCase("ok")) {
			softUpdate.setDownloadState(2);
		} else {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[SoftUpdate]  update failure");
			}
			softUpdate.progressBar.setProgress(0);
			softUpdate.softVersionTip = Tool.getString(softUpdate, R.string.update_waitdownload);
			softUpdate.versionTipText.setText(softUpdate.softVersionTip);
			softUpdate.showDialog(8);
		}
	}
}
