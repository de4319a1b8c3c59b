/*
 * Menu action that deletes the current user point held by ASEUserPoiExManage, and it ignores the
 * POI passed to execute. On success it shows a toast. When it runs inside a PoiDetail screen, it
 * then opens the activity named by HistoryStack's back entry and finishes the detail screen.
 * execute returns 1 on success and 0 on failure.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.navigator.toc.PoiDetail;
import com.autonavi.xmgd.navigator.toc.R;
import com.meltadex.mek.POI;

public class AsePoiDeleteAction implements PoiMenuItem {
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
		// Cleared before the delete is tried, so the item reports disabled even when deletion
		// fails; nothing in this class sets it back to true.
		enabled = false;
		
		if (ASEUserPoiExManage.getManage().delASEUserPoi(ASEUserPoiExManage.getManage().getDsp())) {
			App.getApp().showToast(R.string.toast_delsuccess);
			if (activity instanceof PoiDetail) {
				PoiDetail poiDetail = (PoiDetail)activity;
				try {	
					String className = (String) HistoryStack.getObject().getBackActivityName();
					// A null or empty back name skips navigation and shows a long toast, but the
					// detail screen is still finished below.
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
			    		// If the back class cannot be loaded, finish is skipped and the detail
			    		// screen stays open.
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
