/*
 * Applies download events to the owning Update screen. Start and progress update the progress text
 * and bar; a cancel or a non-"ok" result resets the bar to 0 and the text to the waiting message.
 * An "ok" result stores full-size progress text and calls setButtonState(2); any other result
 * except "cancel" is stored in errorString before dialog 8 is shown.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.middleware.utility.Tool;

public class UpdateCallback {
	final Update owner;
	
	UpdateCallback(Update u) {
		owner = u;
	}

	/**
	 * 取消下载 
	 */
	public void onCancel() {
		owner.progressBar.setProgress(0);
		owner.progressInfoText = Tool.getString(owner, R.string.update_waitdownload);
		owner.progressText.setText(owner.progressInfoText);
	}

	/**
	 * 下载过程中
	 * 
	 * @param downloadedbyte
	 * @param totalbyte
	 */
	public void onProgress(int downloadedbyte, int totalbyte) {
		// Multiplies in long because a large downloadedbyte times 100 can exceed the int range;
		// e.g. 512000 of 1024000 bytes gives 50 and the text 500/1000Kb   50%.
		owner.progressBar.setProgress((int) ((long) downloadedbyte * 100 / totalbyte));
		owner.progressText.setText((downloadedbyte / 1024) + "/"
				+ (totalbyte / 1024) + "Kb   "
				+ (long) downloadedbyte * 100 / totalbyte + "%");
	}

	/**
	 * 处理下载结果
	 * 
	 * @param i
	 */
	public void onResult (Object i) {
		if (((String)i).equalsIgnoreCase("ok")) {
			// apkLength is parsed with Integer.decode, so decimal, hex or octal text are all
			// accepted.
			owner.progressInfoText = (Integer.decode(owner.apkLength) / 1024)
					+ "/" + Integer.decode(owner.apkLength) / 1024
					+ "Kb   " + 100 + "%";
			owner.setButtonState(2);
		} else {
			// 下载失败
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[Update] update failure");
			}
			owner.progressBar.setProgress(0);
			owner.progressInfoText = Tool.getString(owner,
					R.string.update_waitdownload);
			owner.progressText.setText(owner.progressInfoText);
			if (!((String)i).equalsIgnoreCase("cancel"))
			{
				owner.errorString = (String)i;
				owner.showDialog(8);
			}			
		}
	}

	/**
	 * 开始下载
	 */
	public void onStart() {
		owner.progressText.setText(R.string.update_start);
	}
}
