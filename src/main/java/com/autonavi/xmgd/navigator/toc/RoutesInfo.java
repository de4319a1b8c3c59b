/*
 * Lists the crossings of one route, received as a serialized NavigateStateHolder, with an adapter
 * and a row listener that both get this activity. avoidPosition and returningFromMap are fields
 * those listeners share with this class. The single dialog asks the user to confirm an avoid, and
 * its OK listener leads to avoidRoad. avoidRoad adds the avoid entry to the engine, requests a new
 * route and leaves for the map.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.meltadex.mek.AVOIDINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.ROADNODE;

/**
 * 路线详情: 路线上每个路口的转向、下一条道路、距离和区域; 点击一行在地图上看该路口, 避让按钮避开该道路
 * 并重新规划. 路线由 RoutesManage 以 pathInfo 给出.
 */
public final class RoutesInfo extends GDActivity {

	/** 要避开的一行 */
	int avoidPosition;
	/** 已转到地图看路口, 回来前不再响应点击 */
	boolean returningFromMap;
	private NavigateStateHolder pathInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routesinfo);
		((GDTitleEx) findViewById(R.id.title_routesinfo)).setText(R.string.title_name_routeinfo);
		// The value is null when the intent has no "pathInfo" extra.
		pathInfo = (NavigateStateHolder) getIntent().getSerializableExtra("pathInfo");
		ListView list = (ListView) findViewById(R.id.RouteInfoList);
		list.setAdapter(new RouteInfoAdapter(this, this, pathInfo));
		list.setOnItemClickListener(new RoutesInfoCrossClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared on every resume, so taps work again after returning from the map.
		setReturningFromMap(false);
	}

	final void setReturningFromMap(boolean returning) {
		returningFromMap = returning;
	}

	/** 避开选中路口所在的道路, 回到地图重新规划 */
	final void avoidRoad() {
		// avoidPosition must be a valid index into roadNodes. Row 2, for example, avoids the road
		// of the third node.
		ROADNODE node = pathInfo.roadNodes[avoidPosition];
		AVOIDINFO avoid = new AVOIDINFO();
		avoid.lRoadID = node.lRoadID;
		avoid.lMeshNo = node.lMeshNo;
		avoid.lLon = node.lLon;
		avoid.lLat = node.lLat;
		// The avoid entry carries the node's road id, mesh number and position, and it is added
		// before the route recalculation is requested.
		MapEngine.MEK_AddAvoidInfo(avoid);
		startActivity(new Intent("com.autonavi.xmgd.toc.action.recalRoute"));
		finish();
		// The map screen is recorded on the history stack after this screen finishes.
		HistoryStack.getObject().push(Map.class.getName());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is not checked, so every dialog id gets the avoid confirmation.
		return new AlertDialog.Builder(this)
				.setTitle(R.string.alert_dialog_title)
				.setMessage(R.string.dialog_message_confirm_avoid)
				.setPositiveButton(R.string.alert_dialog_ok, new RoutesInfoConfirmDialogListener(this))
				.setNegativeButton(R.string.alert_dialog_cancel, new RoutesInfoDismissDialogListener(this))
				.create();
	}
}
