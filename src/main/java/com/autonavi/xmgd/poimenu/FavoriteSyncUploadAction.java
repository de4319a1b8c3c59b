/*
 * Menu action that uploads the given POI with a NetFavorite request and gets the outcome later
 * through NetFavorite's listener methods. execute only starts the upload and returns 0. Each of
 * onTimeOut, onException, onFailure and onUploadFinish later passes state to the ActionCallback
 * and shows a message, while onResult does nothing. cancel aborts the pending request through the
 * same NetFavorite instance.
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
 * 上传同步
 *
 */
public class FavoriteSyncUploadAction implements PoiMenuItem, NetFavorite.IResultListener {
	private Activity activity;
	private boolean enabled;
	private ActionCallback callback;
	private NetFavorite netFavorite;
	/**
	 * Set to 1 in the constructor; this is the value every result handler passes to the callback.
	 */
	private int state;

	public FavoriteSyncUploadAction() {
		netFavorite = null;
		state = 1;
		enabled = true;
		
		// Built with fixed arguments that differ from those in FavoriteUploadAction, and reused by
		// every call.
		netFavorite = new NetFavorite(1, 8001);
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
		// The listener is hooked up only while a callback exists, so clearing the callback also
		// stops results from reaching this object.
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
		
		// The timeout text is the timeout string followed by AppConfig.favoriteSyncTimeoutInfo.
		String str = Tool.getString(App.getApp().getApplicationContext(), R.string.update_timeout) 
				+ AppConfig.favoriteSyncTimeoutInfo;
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
