/*
 * Menu action that uploads the given POI to favorites with a NetFavorite request. Results arrive
 * later through the listener methods, each of which passes state to the ActionCallback and shows a
 * toast; onResult is left empty. execute returns 0 right after starting the upload, and cancel
 * aborts it.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.networkapp.NetFavorite;
import com.meltadex.mek.POI;

import java.util.ArrayList;

/**
 * 上传收藏夹
 *
 */
public class FavoriteUploadAction implements PoiMenuItem, NetFavorite.IResultListener {
	private Activity activity;
	private boolean enabled;
	private ActionCallback callback;
	private NetFavorite netFavorite;
	/**
	 * Fixed at 1 by the constructor and sent unchanged by every result handler.
	 */
	private int state;

	public FavoriteUploadAction() {
		netFavorite = null;
		state = 1;
		enabled = true;
		
		// Constructed with fixed arguments that differ from the sync upload action's, then reused
		// for upload and cancel.
		netFavorite = new NetFavorite(0, 8002);
	}
	
	@Override
	public final int getIcon() {
		return R.drawable.button_upload;
	}
	
	@Override
	public final int getDialogMessage() {
		return R.string.dialog_message_uploading;
	}
	
	@Override
	public final String getLabel() {
		return activity == null ? null : activity.getString(R.string.text_poiupload);
	}
	
	@Override
	public final int getOrder() {
		return 1;
	}
	
	@Override
	public final void cancel() {
		netFavorite.cancelRequest();
	}

	@Override
	public final int execute(POI poi) {
		netFavorite.upload(poi, 0);
		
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
		this.callback = callback;
		// A null callback unregisters this listener, so callback and listener are always set or
		// cleared together.
		if(this.callback == null) {
			netFavorite.setListener(null);
		}
		else {
			netFavorite.setListener(this);
		}
	}

	@Override
	public final boolean needsConfirm() {
		return false;
	}
	
	@Override
	public void onTimeOut() {
		callback.setState(state);
		
		// Unlike the sync action, a timeout here puts the upload-failed string before
		// AppConfig.favoriteTimeoutInfo.
		String str = Tool.getString(App.getApp().getApplicationContext(), R.string.toast_uploadfail) 
				+ AppConfig.favoriteTimeoutInfo;
		App.getApp().showToast(str);
	}
	
	@Override
	public void onResult(ArrayList list, int curTotal) {}

	@Override
	public void onException(String tip) {
		callback.setState(state);
		
		String string = Tool.getString(App.getApp().getApplicationContext(), R.string.update_servererror)
				+ tip;
		App.getApp().showToast(string);
	}

	@Override
	public void onFailure(String code) {
		// The failure toast adds the received code after the upload-failed text.
		callback.setState(state);
		
		String string = Tool.getString(App.getApp().getApplicationContext(), R.string.toast_uploadfail)
				+ code;
		App.getApp().showToast(string);
	}

	@Override
	public void onUploadFinish() {
		callback.setState(state);
		
		App.getApp().showToast(R.string.toast_uploadsuccess);		
	}
}
