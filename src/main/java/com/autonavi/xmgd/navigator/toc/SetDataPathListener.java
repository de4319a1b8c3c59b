/*
 * Receives SetDataPathTask's outcome for the SetDataPath activity. It closes progress dialog 0
 * only if that dialog is on screen, then stores the result in path and shows dialog 1, or dialog 2
 * when the result is null.
 */
package com.autonavi.xmgd.navigator.toc;

public class SetDataPathListener {
	final SetDataPath setDataPath;
	SetDataPathListener(SetDataPath setDataPath) {
		this.setDataPath = setDataPath;
	}
	public void onCancelled() {
		if (setDataPath.progressDialog != null && setDataPath.progressDialog.isShowing()) {
			setDataPath.dismissDialog(0);
		}
	}
	public void onPostExecute(Object result) {
		if (setDataPath.progressDialog != null && setDataPath.progressDialog.isShowing()) {
			setDataPath.dismissDialog(0);
		}
		setDataPath.path = (String)result;
		if (setDataPath.path == null) {
			setDataPath.showDialog(2);
		} else {
			setDataPath.showDialog(1);
		}
	}
}
