/*
 * Menu action that removes the given POI from the history records through PoiStore and toasts the
 * result. Inside PoiDetail, a successful removal reloads SearchManager's history, then opens the
 * activity named by HistoryStack's back entry and finishes the detail screen. execute returns 1 on
 * success and 0 on failure.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.navigator.toc.PoiStore;
import com.autonavi.xmgd.navigator.toc.PoiDetail;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

public class FavoriteRemoveAction implements PoiMenuItem {
	private Activity activity;
	private boolean enabled = true;

	@Override
	public final int getIcon() {
		return R.drawable.button_delete;
	}
	
	@Override
	public final int getDialogMessage() {
		return R.string.dialog_message_deletepoi;
	}
	
	@Override
	public final String getLabel() {
		return activity == null ? null : activity.getString(R.string.text_poidelete);
	}
	
	@Override
	public final int getOrder() {
		return 0;
	}
	
	@Override
	public final void cancel() {
		
	}

	@Override
	public final int execute(POI poi) {
		int i = 0;
		// Disabled before the attempt, so a failed removal still leaves the item disabled; nothing
		// here enables it again.
		enabled = false;
		
		PoiStore poiBuilder = new PoiStore();
		if (poiBuilder.removeHistory(poi)) {
			App.getApp().showToast(R.string.toast_delsuccess);
			if (activity instanceof PoiDetail) {
				SearchManager searchManager = SearchManager.getInstance();
				// Refreshes SearchManager's history from the changed store before the detail
				// screen is left.
				searchManager.loadHistory();
	
				PoiDetail poiDetail = (PoiDetail)activity;
				try {
					String className = (String) HistoryStack.getObject().getBackActivityName();
					// A null or empty name only shows a toast, and finish below still runs; a
					// ClassNotFoundException skips both startActivity and finish.
					if (className == null || className.length() == 0)
					{
						Toast.makeText(poiDetail,"从返回栈中取出空类名", Toast.LENGTH_LONG).show();
					}
					else
					{
						Intent intent = new Intent(poiDetail, Class.forName(className));
		    	
						poiDetail.startActivity(intent);
					}
					poiDetail.finish();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} 
			}
			i = 1;
		} else {
			App.getApp().showToast(R.string.toast_delfailure);
		}

		return i;
	}
	
	@Override
	public final boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void setCallback(ActionCallback callback) {
		
	}

	@Override
	public final boolean needsConfirm() {
		return false;
	}
}
