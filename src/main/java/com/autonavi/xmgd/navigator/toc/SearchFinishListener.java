/*
 * A progress listener for the search screens in which only onFinish acts. It closes that screen's
 * dialog 1 and stores the result in SearchManager. If there is at least one POI, it sets up a
 * result adapter and moves to SearchResult.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.content.Intent;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.meltadex.mek.POI;

/**
 * 搜索界面的搜索结束: 关闭进度框 1, 找到的POI放入 SearchManager 并打开结果列表, 否则提示没有数据.
 */
final class SearchFinishListener implements IProgressListener {

	private Activity screen;
	private int titleId;

	SearchFinishListener(Activity screen, int titleId) {
		this.screen = screen;
		this.titleId = titleId;
	}

	@Override
	public void onFinish(Object result) {
		// The screen must have shown dialog 1 through showDialog. Android's dismissDialog throws
		// IllegalArgumentException for an id that was never shown.
		screen.dismissDialog(1);
		// A result that is not a POI array is stored as null, and the check below treats it as no
		// data.
		SearchManager.getInstance().setPois(result instanceof POI[] ? (POI[]) result : null);
		POI[] pois = SearchManager.getInstance().getPois();
		if (pois == null || pois.length == 0) {
			App.getApp().showToast(R.string.toast_nodata);
			return;
		}
		POIExpandableListAdapter resultAdapter = new POIExpandableListAdapter();
		// The adapter records this screen as its back target, sort index 1 and the title id passed
		// in.
		resultAdapter.setBackClass(screen.getClass().getName());
		resultAdapter.setsortIndex(1);
		resultAdapter.setTitleNameId(titleId);
		SearchManager.getInstance().setAdapter(resultAdapter);
		// SearchResult is pushed on the history stack before it starts, and this screen then
		// finishes.
		HistoryStack.getObject().push(SearchResult.class.getName());
		screen.startActivity(new Intent(screen, SearchResult.class));
		screen.finish();
	}

	@Override
	public void onProgressUpdate(int percentage) {
	}

	@Override
	public void onWillStart() {
	}
}
