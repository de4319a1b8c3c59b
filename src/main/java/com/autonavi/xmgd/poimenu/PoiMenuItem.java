/*
 * Contract shared by the POI menu actions: icon and label feed PoiMenuAdapter's rows, and execute
 * runs the action on a POI using the activity and callback set beforehand.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;

import com.meltadex.mek.POI;

public interface PoiMenuItem {
	public abstract int getIcon();
	public abstract int getDialogMessage();
	public abstract String getLabel();
	public abstract int getOrder();
	
	public abstract int execute(POI poi);
	public abstract void cancel();
	public abstract boolean isEnabled();
	
	public abstract boolean needsConfirm();
	
	public abstract void setActivity(Activity activity);
	public abstract void setCallback(ActionCallback callback);
}
