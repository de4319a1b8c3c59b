/*
 * Binds an array of POI records into an expandable list. Each group row shows a POI's name, region
 * and distance from the car. The child row shows phone, address and region plus favourite, view,
 * start and destination buttons. The constructor fills the inherited operator-class list from the
 * current route state. Each button carries its row position as its tag and passes it to the
 * inherited handlers or listener. Setters turn numbering on and hide the detail button, and
 * onBackClick starts the activity named by HistoryStack.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.poimenu.FavoriteAddAction;
import com.autonavi.xmgd.poimenu.PoiSetDestItem;
import com.autonavi.xmgd.poimenu.PoiSetStartItem;
import com.autonavi.xmgd.poimenu.PoiShareItem;
import com.autonavi.xmgd.poimenu.PoiViewMapItem;
import com.autonavi.xmgd.poimenu.PoiWaypointItem;

import java.text.DecimalFormat;

/*
 * POI 列表的可展开适配器
 */
public class POIExpandableListAdapter extends GDExpandableListAdapter 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1; in this class only setCurrentIndex and getCurrentIndex touch it.
	 */
	private int mCurrentIndex;
	private boolean mHideDetial;
	private boolean isNumbers;
	String backclassname;
	String strarea;

	public POIExpandableListAdapter() 
	{
		super();
		backclassname = "";
		isNumbers = false;
		strarea = "";
		mCurrentIndex = -1;
		mHideDetial = false;

		mPoiOperatorClass.add(FavoriteAddAction.class);
		mPoiOperatorClass.add(PoiViewMapItem.class);

		mPoiOperatorClass.add(PoiSetStartItem.class);
		// The waypoint action is added only when a route exists and fewer than six path node slots
		// are non-null. Empty slots are not counted, so eight slots with five filled still
		// qualify.
		if (MapObject.getObject().getPathObject().routeExist()) 
		{
			int nCount = 0;
			PathObject.PathNode[] goalNode = MapObject.getObject().getPathObject()
					.getPathNodeList();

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

		// Share is added only when entry 5 of Yaho.config is true at construction; later changes
		// do not alter an existing adapter's list.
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
		
		// A new row is inflated only when there is none to recycle. The holder stored in the tag
		// lets a reused row skip the findViewById lookups.
		if (convertView == null) 
		{
			convertView = (View) mInflater.inflate(R.layout.group_item_poiinfo,
					null);

			holder = new ViewHolderGroup(this);
			holder.itemIcon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.item_text);
			holder.itemArea = (TextView) convertView
					.findViewById(R.id.item_area);
			holder.itemDis = (TextView) convertView.findViewById(R.id.item_dis);
			holder.btnDetail = (GDImageButton) convertView
					.findViewById(R.id.btn_detail);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolderGroup) convertView.getTag();
		}

		holder.itemIcon.setBackgroundResource(R.drawable.list_icon);
		holder.itemName.setText(Tool.getString(poiList[groupPosition].szName));	
		holder.btnDetail.setFocusable(false);
		// The position is rewritten on every bind because a recycled row may now show another POI;
		// the handler reads it from the tag at click time.
		holder.btnDetail.setTag(groupPosition);

		holder.btnDetail.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Integer index = (Integer) v.getTag();

				// A detail click is dropped while mListener is null.
				if (mListener != null) 
				{
					mListener.onClick(index);
				}
			}
		});
		if (mHideDetial) 
		{
			holder.btnDetail.setVisibility(View.GONE);
		}

		// With numbering on, position 0 shows as "1. name", which overwrites the text set just
		// above.
		if (isNumbers) 
		{
			holder.itemName.setText((groupPosition + 1) + ". "
					+ Tool.getString(poiList[groupPosition].szName));
		} 
		else 
		{
			holder.itemName.setText(Tool.getString(poiList[groupPosition].szName));
		}
		
		int AdminCode = poiList[groupPosition].lAdminCode;

		// The region is looked up with argument 2 first; when that yields null or an empty string,
		// it falls back to argument 0.
		strarea = PoiController.getFullName(AdminCode, 2);
		if (strarea == null || strarea.length() == 0) 
		{
			strarea = PoiController.getFullName(AdminCode, 0);
		}
		
		holder.itemArea.setText(strarea);

		int nDistance = SearchManager.getInstance().distanceToCar(
				poiList[groupPosition].lLon,
				poiList[groupPosition].lLat);
		String dis;
		String City = "m";
		// 1000 or more shows as kilometres with one decimal: 2360 gives 2.36, which the pattern
		// ####.0 prints as 2.4km. Smaller values print whole metres, such as 850m.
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
			convertView = (View) mInflater.inflate(R.layout.child_item_poi,
					null);

			holder = new ViewHolderChild(this);
			holder.itemPhone = (TextView) convertView
					.findViewById(R.id.tel_poicontent);
			holder.itemAddr = (TextView) convertView
					.findViewById(R.id.addr_poicontent);
			holder.itemArea = (TextView) convertView
					.findViewById(R.id.area_poicontent);
				
			holder.btnFavo = (Button) convertView
					.findViewById(R.id.favorite_poi);
			holder.btnView = (Button) convertView.findViewById(R.id.view_poimap);
			holder.btnStart = (Button) convertView
					.findViewById(R.id.setStart_poi);
			holder.btnDest = (Button) convertView.findViewById(R.id.setDest_poi);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolderChild) convertView.getTag();
		}

		holder.itemPhone.setText(Tool.getString(poiList[groupPosition].szTel));
		holder.itemAddr.setText(Tool.getString(poiList[groupPosition].szAddr));
		String area = PoiController.getFullName(poiList[groupPosition].lAdminCode, 2);
		if (area == null || area.length() == 0) 
		{
			area = PoiController.getFullName(poiList[groupPosition].lAdminCode, 0);
		}
		holder.itemArea.setText(area);
		holder.btnFavo.setTag(groupPosition);
		holder.btnFavo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				int index = (Integer) v.getTag();
				int nResult = onBtnAddFavoClick(index);
				// Maps the onBtnAddFavoClick result to a toast: 1 is success, -1 means favourites
				// are full, and any other value is failure.
				if (nResult == 1) 
				{
					App.getApp().showToast(R.string.toast_addfavosuccess);
				} 
				else if (nResult == -1) 
				{
					App.getApp().showToast(R.string.toast_favofull);
				} 
				else 
				{
					App.getApp().showToast(R.string.toast_addfavofailure);
				}
			}
		});

		holder.btnView.setTag(groupPosition);
		holder.btnView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Integer index = (Integer) v.getTag();
				onBtnViewClick(index);
			}
		});

		holder.btnStart.setTag(groupPosition);
		holder.btnStart.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Integer index = (Integer) v.getTag();
				onBtnStartClick(index);
			}
		});

		holder.btnDest.setTag(groupPosition);
		holder.btnDest.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Integer index = (Integer) v.getTag();
				onBtnDestClick(index);
			}
		});

		return convertView;
	}

	public int getCurrentIndex()
	{
		return mCurrentIndex;
	}

	public boolean getIsShowNumbers() 
	{
		return isNumbers;
	}

	/**
	 * Caches the views of one group row so a recycled row can be rebound without lookups.
	 */
	static class ViewHolderGroup 
	{
		final POIExpandableListAdapter adapter;
		ImageView itemIcon;
		TextView itemName;
		TextView itemArea;
		TextView itemDis;
		GDImageButton btnDetail;

		ViewHolderGroup(POIExpandableListAdapter listAdapter) 
		{ 
			adapter = listAdapter; 
		}
	}

	static class ViewHolderChild 
	{
		final POIExpandableListAdapter adapter;
		TextView itemPhone;
		TextView itemAddr;
		TextView itemArea;

		Button btnFavo;
		Button btnView;
		Button btnStart;
		Button btnDest;

		ViewHolderChild(POIExpandableListAdapter listAdapter)
		{ 
			adapter = listAdapter; 
		};
	}

	@Override
	public void onBackClick() 
	{		
		try 
		{
			Intent it = new Intent();
			Context c = (Context) mInflater.getContext();
			// Nothing happens when the history stack has no back activity. Otherwise the stored
			// name is resolved with Class.forName and started from the inflater's context, and an
			// unknown class name is only printed.
			Object backName = HistoryStack.getObject().getBackActivityName();
			if (backName == null) 
			{
				return;
			}
			it.setClass(c, Class.forName((String) backName));
			c.startActivity(it);
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public void setBackClass(String classname) 
	{
		backclassname = classname;
	}

	public void setCurrentIndex(int index) 
	{
		mCurrentIndex = index;
	}

	public void setHideDetail(boolean bhide) 
	{
		mHideDetial = bhide;
	}

	public void setIsShowNumbers(boolean show) 
	{
		isNumbers = show;
	}
}
