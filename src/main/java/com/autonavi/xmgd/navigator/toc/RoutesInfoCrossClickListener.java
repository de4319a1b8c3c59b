/*
 * Opens the map on a crossing when a route-list row is tapped. The row position goes into a nested
 * Bundle under key "position", that Bundle is attached as extra "bundle", and Map is pushed onto
 * HistoryStack. The returningFromMap flag is set after startActivity and blocks further launches
 * while it stays true.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.HistoryStack;

/**
 * 路口信息单击监听器
 * 
 */
final class RoutesInfoCrossClickListener implements AdapterView.OnItemClickListener 
{	
	private RoutesInfo routesInfo;
	
	RoutesInfoCrossClickListener(RoutesInfo routesInfo)
	{
		this.routesInfo = routesInfo;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Taps are ignored while returningFromMap is true. This listener only sets the flag and
		// never clears it.
		if (!routesInfo.returningFromMap)
		{		
			Intent intent = new Intent();     
			intent.setAction("com.autonavi.xmgd.toc.action.showCross");
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			// Because the position is nested, a receiver reads it with
			// getBundleExtra("bundle").getInt("position"), not as a top-level int extra.
			intent.putExtra("bundle", bundle); 
			HistoryStack.getObject().push(Map.class.getName());
			routesInfo.startActivity(intent);
			routesInfo.setReturningFromMap(true);
		}
	}
}
