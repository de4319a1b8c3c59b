/*
 * Saves the user POI being edited. It copies the type and speed chosen in DspEdit into the POI
 * header, asks ASEUserPoiExManage to replace the entry at poiIndex, and reports the outcome by
 * toast.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.middleware.app.App;

final class DspEditSaveClickListener implements View.OnClickListener {
	private DspEdit edit;

	DspEditSaveClickListener(DspEdit dspedit) {
		edit = dspedit;
	}

    @Override
    public final void onClick(View v) {
        edit.userPoi.mASEUserPoi.stPH.usType = edit.poiType;
        edit.userPoi.mASEUserPoi.stPH.usSpeed = edit.poiSpeed;
        if (ASEUserPoiExManage.getManage().modifyASEUserPoi(edit.poiIndex,
                edit.userPoi)) {
            App.getApp().showToast(R.string.text_savesuccess);
            // On success, poiIndex is looked up again so it matches the entry's position in the
            // manager's current result list.
            edit.poiIndex = ASEUserPoiExManage.getManage().ListContains(
                    ASEUserPoiExManage.getManage().getResult(), edit.userPoi);
        } else {
            App.getApp().showToast(R.string.text_savefailure);
        }
    }
}
