/*
 * Menu action for adding a waypoint, built like the start and destination items: execute sends the
 * setWaypoint intent, finishes the activity and records Map in the HistoryStack. Its label also
 * reflects how many nodes the current path holds, read from the shared MapObject.
 */
package com.autonavi.xmgd.poimenu;

import android.app.Activity;
import android.content.Intent;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.navigator.toc.Map;
import com.autonavi.xmgd.navigator.toc.R;
import com.meltadex.mek.POI;

/**
 * POI 功能项 - 设置途经点
 */
public class PoiWaypointItem implements PoiMenuItem
{
	private Activity activity;
	private boolean enabled = true;
	
	@Override
	public final void cancel() {}

	@Override
	public final int execute(POI poi) 
	{
		enabled = false;
		Intent intent = new Intent();
		intent.setAction("com.autonavi.xmgd.toc.action.setWaypoint");
		activity.startActivity(intent);
		activity.finish();
		
		//添加到历史栈中
		HistoryStack.getObject().push(Map.class.getName());
		
		return 0;
	}

	@Override
	public final int getDialogMessage() {
		return 0;
	}

	@Override
	public final int getIcon() {
		return R.drawable.button_waypoint;
	}

	@Override
	public final String getLabel() 
	{
		// Counts the non-null entries of the path node list and shows that count minus two, out of
		// 4. For example, three non-null nodes give the label text plus (1/4), and fewer than two
		// give (0/4).
		if(activity != null)
		{
			PathObject.PathNode[] pathNodes = MapObject.getObject().getPathObject().getPathNodeList();
			int num = 0;
			for(PathObject.PathNode node : pathNodes){
				if(node != null){
					num++;
				}
			}
			
			if(num >= 2){
				return activity.getString(R.string.text_poisetwaypoint) + "(" + (num-2) + "/4)";
			}
			return activity.getString(R.string.text_poisetwaypoint) + "(0/4)";
		}
		return null;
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
		return true;
	}

	@Override
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void setCallback(ActionCallback callback) {}
}
