/*
 * Binds POI records into an expandable list as a reduced variant of the POI adapter. Group rows
 * show name, region and distance from the car, with no detail button or numbering. Child rows show
 * phone, address and region with view, start and destination buttons. The constructor builds the
 * inherited operator-class list from the current route and configuration, with no favourite entry.
 * Each button stores its row position as its tag for the matching inherited handler, and back
 * handling stays with the base class.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.poimenu.PoiSetDestItem;
import com.autonavi.xmgd.poimenu.PoiSetStartItem;
import com.autonavi.xmgd.poimenu.PoiShareItem;
import com.autonavi.xmgd.poimenu.PoiViewMapItem;
import com.autonavi.xmgd.poimenu.PoiWaypointItem;

import java.text.DecimalFormat;

/*
 * 语音搜索 POI 列表的可展开适配器
 */
public class VioceExpandableListAdapter extends GDExpandableListAdapter 
{
	private static final long serialVersionUID = 1L;

	String backclassname;
	String strarea;

	public VioceExpandableListAdapter() 
	{
		super();
		backclassname = "";

		mPoiOperatorClass.add(PoiViewMapItem.class);
		mPoiOperatorClass.add(PoiSetStartItem.class);
		// The waypoint action is added only when a route exists with fewer than six non-null path
		// node slots; for example, three filled slots qualify and six do not.
		if (MapObject.getObject().getPathObject().routeExist())
		{
			int nCount = 0;
			PathObject.PathNode[] goalNode = MapObject.getObject().getPathObject().getPathNodeList();
			
			for (PathObject.PathNode item : goalNode)
			{
				if (item != null)
				{
					nCount++;
				}
			}
			if (nCount < 6)
			{
				mPoiOperatorClass.add(PoiWaypointItem.class);	
			}
		}

		mPoiOperatorClass.add(PoiSetDestItem.class);
		// Share is offered only when entry 5 of Yaho.config is true at construction time.
		if (Yaho.config[5])
		{
			mPoiOperatorClass.add(PoiShareItem.class);
		}		
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		ViewHolderGroup holder;
		// A view is inflated only when none is recycled; otherwise the cached holder in the tag
		// supplies the child views.
		if (convertView == null) 
		{
			convertView = (View) mInflater.inflate(R.layout.group_item_poiinfo,	null);

			holder = new ViewHolderGroup(this);
			holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_text);
			holder.itemArea = (TextView) convertView.findViewById(R.id.item_area);
			holder.itemDis = (TextView) convertView.findViewById(R.id.item_dis);
			convertView.setTag(holder);		
		} 
		else
		{
			holder = (ViewHolderGroup) convertView.getTag();
		}

		holder.itemIcon.setBackgroundResource(R.drawable.list_icon);		
		holder.itemName.setText(Tool.getString(poiList[groupPosition].szName));

		int lAdmincode = poiList[groupPosition].lAdminCode;

		// Unlike the other POI adapter, the region uses argument 2 only, with no fallback call, so
		// the field shows whatever that call returns.
		strarea = PoiController.getFullName(lAdmincode, 2);
		holder.itemArea.setText(strarea);
		
		int nDistance = SearchManager.getInstance().distanceToCar(
				poiList[groupPosition].lLon,
				poiList[groupPosition].lLat);
		String dis;
		String City = "m";
		// 1000 or more shows as kilometres with one decimal, so 1500 becomes 1.5km; below that,
		// whole metres are shown, such as 640m.
		if (nDistance >= 1000)
		{
			float fDis = (float) (nDistance / 1000.0);
			dis = (new DecimalFormat("####.0")).format(fDis);
			City = "km";
		}
		else
		{
			dis = String.valueOf(nDistance);
		}

		holder.itemDis.setText(dis + City);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int groupindex,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		ViewHolderChild holder;
		if (convertView == null) 
		{
			convertView = (View) mInflater.inflate(
					R.layout.child_item_voicepoi, null);

			holder = new ViewHolderChild(this);
			holder.itemPhone = (TextView) convertView
					.findViewById(R.id.tel_voicepoicontent);
			holder.itemAddr = (TextView) convertView
					.findViewById(R.id.addr_voicepoicontent);
			holder.itemArea = (TextView) convertView
					.findViewById(R.id.area_voicepoicontent);

			holder.btnView = (Button) convertView
					.findViewById(R.id.view_voicepoimap);
			holder.btnStart = (Button) convertView
					.findViewById(R.id.setStart_voicepoi);
			holder.btnDest = (Button) convertView
					.findViewById(R.id.setDest_voicepoi);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolderChild) convertView.getTag();
		}

		holder.itemPhone.setText(Tool.getString(poiList[groupPosition].szTel));
		holder.itemAddr.setText(Tool.getString(poiList[groupPosition].szAddr));
		holder.itemArea.setText(PoiController.getFullName(poiList[groupPosition].lAdminCode, 2));
		// Positions are re-tagged on every bind because rows are recycled; each handler reads the
		// tag when clicked, not when bound.
		holder.btnView.setTag(groupPosition);
		holder.btnView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Integer index = (Integer) v.getTag();
				onBtnViewClick(index);
			}
		});

		holder.btnStart.setTag(groupPosition);
		holder.btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Integer index = (Integer) v.getTag();
				onBtnStartClick(index);
			}
		});

		holder.btnDest.setTag(groupPosition);
		holder.btnDest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Integer index = (Integer) v.getTag();
				onBtnDestClick(index);
			}
		});

		return convertView;
	}

	/**
	 * Holds the views of one group row so recycled rows need no lookups.
	 */
	static class ViewHolderGroup 
	{
		final VioceExpandableListAdapter adapter;
		ImageView itemIcon;
		TextView itemName;
		TextView itemArea;
		TextView itemDis;
		
		ViewHolderGroup(VioceExpandableListAdapter listAdapter)
		{
			adapter = listAdapter;
		}
	};

	static class ViewHolderChild 
	{
		final VioceExpandableListAdapter adapter;
		TextView itemPhone;
		TextView itemAddr;
		TextView itemArea;
		Button btnView;
		Button btnStart;
		Button btnDest;

		ViewHolderChild(VioceExpandableListAdapter listAdapter) 
		{
			adapter = listAdapter;
		};
	};

	@Override
	public void onBackClick() 
	{
		// Keeps the base behaviour; unlike the other POI adapter, it does no HistoryStack lookup
		// of its own.
		super.onBackClick();
	}
};
