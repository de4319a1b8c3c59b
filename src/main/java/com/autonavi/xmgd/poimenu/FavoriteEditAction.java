/*
 * Menu action that opens the FavoriteEdit screen for a favorite. It stores the FavoritePOI in
 * SearchManager, pushes FavoriteEdit onto HistoryStack, starts it and finishes the current
 * activity.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;
import android.content.Intent;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.poi.FavoritePOI;
import com.autonavi.xmgd.navigator.toc.FavoriteEdit;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

/**
 * 收藏夹中收藏点编辑操作类
 *
 */
public class FavoriteEditAction implements PoiMenuItem {
	private Activity activity;
	private boolean enabled;
	
	public FavoriteEditAction() {
		enabled = true;
	}

	@Override
	public final int getIcon() {
		return R.drawable.button_edit;
	}
	
	@Override
	public final int getDialogMessage() {
		return 0;
	}
	
	@Override
	public final String getLabel() {
		return activity == null ? null : activity.getString(R.string.text_poiedit);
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
		// A POI that is not a FavoritePOI does nothing and leaves the item enabled; execute
		// returns 0 in both cases.
		if (poi instanceof FavoritePOI) {
			enabled = false;
			
			SearchManager searchManager = SearchManager.getInstance();
			// Stored in the shared SearchManager before the edit screen starts, because the Intent
			// carries no extras.
			searchManager.setFavoritePoi((FavoritePOI)poi);
			
			// Requires setActivity to have been called first, since this activity both starts the
			// edit screen and is finished.
			Intent intent = new Intent(activity, FavoriteEdit.class);
			// Pushed before startActivity, which keeps HistoryStack in step with the screen being
			// opened.
			HistoryStack.getObject().push(FavoriteEdit.class.getName());
			activity.startActivity(intent);
			activity.finish();
		}
		
		return 0;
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
