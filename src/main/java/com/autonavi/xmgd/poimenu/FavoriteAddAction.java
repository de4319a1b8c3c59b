/*
 * Menu action that adds the given POI to favorites through PoiStore and toasts the outcome. It
 * refuses when the favorite count has already reached the limit.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.navigator.toc.PoiStore;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

public class FavoriteAddAction implements PoiMenuItem {
	private Activity activity;
	private boolean enabled = true;

	@Override
	public final int getIcon() {
		return R.drawable.button_favo;
	}
	
	@Override
	public final int getDialogMessage() {
		return 0;
	}
	
	@Override
	public final String getLabel() {
		return activity == null ? null : activity.getString(R.string.text_poistow);
	}
	
	@Override
	public final int getOrder() {
		return -1;
	}
	
	@Override
	public final void cancel() {
		
	}

	@Override
	public final int execute(POI poi) {
		int i = -1;

		// A count of 200 or more shows the full toast and returns -1 without calling PoiStore; for
		// example, 199 goes on to add, 200 does not.
		if (SearchManager.getInstance().getFavoriteCount() >= 200) {
			App.getApp().showToast(R.string.toast_favofull);
		} else {
			// addFavorite's code is returned unchanged: 1 means added, 2 means already present,
			// and any other value is shown as a failure.
			i = new PoiStore().addFavorite(poi);
			if (i == 1) {
				App.getApp().showToast(R.string.toast_addfavosuccess);
			} else if (i == 2) {
				App.getApp().showToast(R.string.toast_addfavoexist);
			} else {
				App.getApp().showToast(R.string.toast_addfavofailure);
			}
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
