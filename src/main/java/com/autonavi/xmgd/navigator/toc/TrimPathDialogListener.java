/*
 * Strips a trailing data folder name, with or without a final slash, from SetDataPath.path and
 * shows the result in its edit field.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class TrimPathDialogListener implements DialogInterface.OnClickListener {

	TrimPathDialogListener(SetDataPath setDataPath) {
		this.setDataPath = setDataPath;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		String s = "/autonavidata2c";
		int index;

		// 修剪路径
		if (setDataPath.path.endsWith(s)) {
			index = setDataPath.path.lastIndexOf(s);
			if (index != -1) {
				setDataPath.path = setDataPath.path.substring(0, index);
			}
		} else {
			s = s + "/";
			if (setDataPath.path.endsWith(s)) {
				index = setDataPath.path.lastIndexOf(s);
				if (index != -1) {
					setDataPath.path = setDataPath.path.substring(0, index);
				}
			}
		}

		// 显示
		setDataPath.pathEdit.setText(setDataPath.path);
	}

	private SetDataPath setDataPath;
}
