/*
 * Menu action that shares a POI through SharePositionService without a confirmation step. execute
 * acts only when the App instance and its application context exist. It then hands the service the
 * POI, fixed size arguments and two bitmaps decoded from the activity's resources, so setActivity
 * must have been called first.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.plugin.shareposition.SharePositionService;
import com.meltadex.mek.POI;

/**
 * POI 功能项 - 分享位置
 */
public class PoiShareItem implements PoiMenuItem 
{
	private Activity activity;
	private boolean enabled = true;
	
	@Override
	public final void cancel() {}

	@Override
	public final int execute(POI poi) 
	{
		// If either check fails, nothing is shared and 0 is still returned; enabled is never
		// cleared here, so the item can run again and again.
		if(App.instance != null && App.getApp().getApplicationContext()!= null)
		{	
		    SharePositionService service = SharePositionService.getService();
		    
		    service.sharePosition(
		    		App.getApp().getApplicationContext(), 
		    		poi,
			        400, 400,
			        -1,
			        BitmapFactory.decodeResource(activity.getResources(),R.drawable.share_icon),
			        BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_watermark));
		    

		}
		return 0;
	}

	@Override
	public final int getDialogMessage() {
		return 0;
	}

	@Override
	public final int getIcon() {
		return R.drawable.button_send;
	}

	@Override
	public final String getLabel() {
		return activity != null ? activity.getString(R.string.text_possms_send) : null;
	}

	@Override
	public final int getOrder() {
		return -1;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	public final boolean needsConfirm() {
		return false;
	}

	@Override
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void setCallback(ActionCallback callback) {}
}
