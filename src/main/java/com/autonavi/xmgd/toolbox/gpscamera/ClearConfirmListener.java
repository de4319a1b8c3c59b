/*
 * Positive button handler for the clear-all confirmation: it asks to delete each file in
 * photoFiles, empties both parallel lists, returns to the activity named by HistoryStack and
 * finishes the explorer.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.DialogInterface;
import android.content.Intent;

import com.autonavi.xmgd.controls.HistoryStack;

import java.io.File;

final class ClearConfirmListener implements DialogInterface.OnClickListener {
	
	private ImageExplorer explorer;
	
	ClearConfirmListener(ImageExplorer activity){
		this.explorer = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		/* 用户点击确定：删除全部照片 */
		final int count = explorer.photoFiles.size();
		File file;
		for (int i=0; i<count; i++) {
			file = explorer.photoFiles.get(i);
			file.delete();
		}

		// removeAll with the list itself as argument empties it; both lists are cleared together
		// so they stay index-aligned.
		explorer.photoFiles.removeAll(explorer.photoFiles);
		explorer.bitmaps.removeAll(explorer.bitmaps);

		try {
			Intent intent = new Intent();
			// 从返回栈中取出最后一次Activity的"类名"
			String className = (String) HistoryStack.getObject()
					.getBackActivityName();
			// With an empty or missing class name no activity is started, but the explorer still
			// finishes.
			if (className != null && className.length() != 0) {
				intent.setClass(explorer, Class.forName(className));
				explorer.startActivity(intent);
			}
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		explorer.finish();
	}
}
