/*
 * Menu action that uploads the point held by ASEUserPoiExManage through a NetDsp request and gets
 * the outcome through NetDsp's listener methods. execute only starts the request and returns 0.
 * The result arrives later in onTimeOut, onException, onFailure or onUploadFinish; each of these
 * passes state to the ActionCallback and shows a toast, while onResult does nothing. Results reach
 * this object only after setCallback has registered it as the listener, and cancel aborts the
 * pending request.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.networkapp.NetDsp;
import com.meltadex.mek.POI;

import java.util.ArrayList;

/**
 * 上传DSP
 */
public class DspUploadAction implements PoiMenuItem, NetDsp.IResultListener {
	private Activity activity;
	private boolean enabled;
	private ActionCallback callback;
	private NetDsp netDsp;
	private int state;

	public DspUploadAction() {
		netDsp = null;
		state = 1;
		enabled = true;
		
		// Created once per action with fixed arguments, then reused by every execute and cancel
		// call.
		netDsp = new NetDsp(8003);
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
		netDsp.cancelRequest();
	}

	@Override
	public final int execute(POI gpoi) {
		// The POI argument is ignored; the data comes from the shared manager instead.
		netDsp.upload(ASEUserPoiExManage.getManage().getDsp(), 0);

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
		// This object is registered as listener only while a callback exists, so the two are set
		// and cleared together; a null callback unhooks the listener.
		if(this.callback == null) {
			netDsp.setListener(null);
		}
		else {
			netDsp.setListener(this);
		}
	}

	@Override
	public final boolean needsConfirm() {
		return false;
	}
	
	@Override
	public void onTimeOut() {
		callback.setState(state);
		
		String str = Tool.getString(App.getApp().getApplicationContext(), R.string.update_timeout) 
				+ AppConfig.dspTimeoutInfo;
		App.getApp().showToast(str);
	}
	
	@Override
	public void onResult(ArrayList list) {}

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
