/*
 * Menu action that, for the given POI, calls ContactsTool.save with the POI's name converted to a
 * string and null for the other two arguments. It then shows the delete-success toast and reloads
 * SearchManager's POIs from the content resolver. Inside PoiDetail it opens the activity named by
 * HistoryStack's back entry and finishes the detail screen. execute returns 0 on every path that
 * completes.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.autonavi.xmgd.contact.ContactsTool;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.PoiDetail;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

public class PoiDeleteAction implements PoiMenuItem {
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
		// Disabled before any work, and nothing in this class enables it again.
		enabled = false;
		
		ContactsTool contactsTool = ContactsTool.getInstance();
		// Needs both activity and poi to be non-null; the name goes through Tool.getString before
		// saving.
		contactsTool.save(activity.getContentResolver(), Tool.getString(poi.szName), null, null);
		// Shown after every save call that returns, since save's result is not read.
		App.getApp().showToast(R.string.toast_delsuccess);
		SearchManager.getInstance().loadPois(activity.getContentResolver());

		if (activity instanceof PoiDetail) {
			PoiDetail poiDetail = (PoiDetail)activity;
			try 
			{
				String className = (String) HistoryStack.getObject().getBackActivityName();
				// An empty back name still finishes the screen; a class that fails to load leaves
				// it open.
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
			} 
			catch (ClassNotFoundException e) 
			{
				e.printStackTrace();
			}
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
