/*
 * Shows the user POI that ASEUserPoiExManage currently holds and lets a spinner change its type
 * and speed. The save button and the spinner each get a listener object built with this activity.
 * onCreate fills the fields userPoi, poiIndex, poiType and poiSpeed before those listeners are
 * attached. The back key leaves through the shared history-stack route in FavoriteEdit.goBack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.utility.Tool;

/**
 * 编辑电子眼: 选择类型和限速 (dsptype_choose 的 28 项) 并保存, 电子眼由 ASEUserPoiExManage.getDsp() 给出.
 */
public final class DspEdit extends GDActivity {

	ASEUSERPOIEx userPoi;
	short poiType;
	short poiSpeed;
	/** 在电子眼列表中的位置 */
	int poiIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dsp_edit);
		((GDTitleEx) findViewById(R.id.title_dspedit)).setText(R.string.title_dspedit);
		ASEUserPoiExManage manage = ASEUserPoiExManage.getManage();
		userPoi = manage.getDsp();
		// poiIndex is the POI's position in the manager's result list, as ListContains reports it.
		poiIndex = manage.ListContains(manage.getResult(), userPoi);
		poiType = userPoi.mASEUserPoi.stPH.usType;
		poiSpeed = userPoi.mASEUserPoi.stPH.usSpeed;
		((TextView) findViewById(R.id.name_dsp)).setText(Tool.getString(userPoi.mASEUserPoi.szName));
		Spinner type = (Spinner) findViewById(R.id.type_dspedit);
		// 第0项为电子眼, 其后为限速 5, 10 ... 135 km/h
		type.setSelection(poiType == 3 ? 0 : poiSpeed / 5);
		type.setOnItemSelectedListener(new DspEditSpeedSelectedListener(this));
		findViewById(R.id.btn_dspedit_save).setOnClickListener(new DspEditSaveClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to the screen recorded on the history stack. Returning true stops the
			// default back handling from also running.
			FavoriteEdit.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
