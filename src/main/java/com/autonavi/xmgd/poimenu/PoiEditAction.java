/*
 * Menu action that ignores the POI and switches to the DspEdit screen: it pushes DspEdit onto
 * HistoryStack, starts it and finishes the current activity.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;
import android.content.Intent;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.navigator.toc.DspEdit;
import com.autonavi.xmgd.navigator.toc.R;
import com.meltadex.mek.POI;

public class PoiEditAction implements PoiMenuItem {
	private Activity activity;
	private boolean enabled = true;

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
		// Shares order -1 with the other edit and add actions.
		return -1;
	}
	
	@Override
	public final void cancel() {
		
	}

	@Override
	public final int execute(POI poi) {
		// Disabled for good once run; no code here restores it.
		enabled = false;

		Intent intent = new Intent(activity, DspEdit.class);
		// Pushed before startActivity, in the same order as FavoriteEditAction; the activity set
		// through setActivity must be non-null here.
		HistoryStack.getObject().push(DspEdit.class.getName());
		activity.startActivity(intent);
		activity.finish();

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
