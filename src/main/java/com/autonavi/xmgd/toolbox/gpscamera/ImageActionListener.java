/*
 * Item handler for the photo action list that ImageExplorer.onCreateDialog builds for id 0; each
 * action works on the photo at explorer.currentIndex. Navigate turns the location stored in the
 * photo file into a destination and starts navigation, Share hands the file to
 * PhotoFileManager.sharePhoto, and Delete removes the photo from disk and from both parallel lists
 * of the explorer.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.Map;
import com.autonavi.xmgd.navigator.toc.PoiStore;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

/** 图像浏览能共享和设置目标，PDA/Phone共用 */
final class ImageActionListener implements DialogInterface.OnClickListener {
	
	private ImageExplorer explorer;
	
	ImageActionListener(ImageExplorer explorer){
		this.explorer = explorer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped item in that list.
		switch(which){
		case 0: // Navigate		
				int[] loc = PhotoFileManager.getInstance(explorer).readPhotoLocation(explorer.photoFiles.get(explorer.currentIndex).getAbsolutePath());
				loc = PhotoFileManager.getInstance(explorer).readPhotoLocation(explorer.photoFiles.get(explorer.currentIndex).getAbsolutePath());
				// readPhotoLocation returns null when reading the file throws, so a destination is
				// only set from a successfully read location.
				if ( loc != null ) {
					// 设置目标
					final POI poi = new PoiStore().getFavorite(loc[0], loc[1]);
					SearchManager.getInstance().setSelectedPoi(poi);
					Intent startNavigator = new Intent();
					startNavigator.setAction("com.autonavi.xmgd.toc.action.setDest");
					
					explorer.startActivity(startNavigator);
					explorer.finish();
					/* 把地图的类名入栈 */
					HistoryStack.getObject().push(Map.class.getName());
				} else { // 无法读取
					App.getApp().showToast(Tool.getString(explorer, R.string.toast_nonavidata));
				} // 读取成功
			explorer.finish();
			break;
		case 1: // Share
			PhotoFileManager.getInstance(explorer).sharePhoto(explorer.photoFiles.get(explorer.currentIndex));
			break;
		case 2:// Delete
			// The file is deleted first, then the same index is removed from photoFiles and
			// bitmaps so the two lists stay aligned.
			explorer.photoFiles.get(explorer.currentIndex).delete();
			explorer.photoFiles.remove(explorer.currentIndex);
			explorer.bitmaps.remove(explorer.currentIndex);
			// With photos left the gallery adapter is notified of the change; with none left the
			// explorer returns to the activity named by HistoryStack and finishes, as on the back
			// key.
			if ( explorer.photoFiles.size() > 0 ) {
				explorer.galleryAdapter.notifyDataSetChanged();
			} else {
				try {
					Intent intent = new Intent();
					// 从返回栈中取出最后一次Activity的"类名"
					String className = 
						(String)HistoryStack.getObject().getBackActivityName();
					if (className != null && className.length() != 0) {
						intent.setClass(explorer, Class.forName(className));
						explorer.startActivity(intent);
					} else
						Toast.makeText(explorer, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
				} catch (ClassNotFoundException ex) {
					ex.printStackTrace();
				}
				explorer.finish();
			}
			break;
		default:
		}
	}
}
