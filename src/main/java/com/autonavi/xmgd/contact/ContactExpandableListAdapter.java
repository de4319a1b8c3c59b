/*
 * Shows contacts as an expandable list in which each group is one entry of poiList and its child
 * row is built from that same entry. Group rows show the name, an admin-area name and the distance
 * from the car; the child shows phone, address and town plus four buttons. Each button is tagged
 * with its group position and gets a listener that calls back into this adapter or ContactsTool,
 * and both row kinds reuse convertView through a holder stored in its tag.
 */
package com.autonavi.xmgd.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDExpandableListAdapter;
import com.autonavi.xmgd.poimenu.PoiDeleteAction;
import com.autonavi.xmgd.poimenu.PoiShareItem;
import com.autonavi.xmgd.poimenu.PoiSetDestItem;
import com.autonavi.xmgd.poimenu.PoiSetStartItem;
import com.autonavi.xmgd.poimenu.PoiViewMapItem;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;

import java.text.DecimalFormat;

//联系人列表的adapter
public final class ContactExpandableListAdapter extends GDExpandableListAdapter
{	
	//构造函数
	public ContactExpandableListAdapter()
	{
		super();
		// A single menu entry: slot 0 holds the label string id and slot 1 the icon id.
		menuArray = new int[1][2];//只用了第一项菜单
		menuArray[0][0] = R.string.menu_clear;//从联系人列表中删除
		menuArray[0][1] = R.drawable.menu_icon_clear;
		// Item operations are appended in this order: delete, view map, set start, set
		// destination.
		mPoiOperatorClass.add(PoiDeleteAction.class);
        mPoiOperatorClass.add(PoiViewMapItem.class);
        mPoiOperatorClass.add(PoiSetStartItem.class);
        mPoiOperatorClass.add(PoiSetDestItem.class);
        // Sharing is added last, and only when Yaho.config[5] is true.
        if(Yaho.config[5])
        	mPoiOperatorClass.add(PoiShareItem.class);
	}
	
	@Override
	public final boolean DeleteAllPoi()
	{
		// Clears the stored position of every listed contact.
		for (int i = 0; poiList != null && i < poiList.length; i++) {
			ContactsTool.getInstance().save(mInflater.getContext().getContentResolver(),
					Tool.getString(poiList[i].szName), null, null);
		}
		// Returns true in every case, including a null poiList where nothing is saved.
		return true;
	}
	
	//某一子选项下的某一子项的视图
	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		ContactChildViewHolder childViewHolder;
		// Only a fresh row is inflated and searched; a recycled row brings its holder in its tag.
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.child_item_contact, null);
			childViewHolder = new ContactChildViewHolder(this);
        	childViewHolder.telView = (TextView)convertView.findViewById(R.id.tel_contactcontent);
        	childViewHolder.addrView = (TextView)convertView.findViewById(R.id.addr_contactcontent);
        	childViewHolder.areaView = (TextView)convertView.findViewById(R.id.area_contactcontent);
        	childViewHolder.deleteButton = (Button)convertView.findViewById(R.id.delete_contact);
        	childViewHolder.viewMapButton = (Button)convertView.findViewById(R.id.view_contactmap);
        	childViewHolder.setStartButton = (Button)convertView.findViewById(R.id.setStart_contact);
        	childViewHolder.setDestButton = (Button)convertView.findViewById(R.id.setDest_contact);
            convertView.setTag(childViewHolder);
		} 
		else 
		{
			childViewHolder = (ContactChildViewHolder) convertView.getTag();
		}
		
		//传入的参数是group项的序号，一个group项是一个PoiInfo，一个childView对应一个PoiInfo
		childViewHolder.telView.setText(Tool.getString(poiList[groupPosition].szTel));
		childViewHolder.addrView.setText(Tool.getString(poiList[groupPosition].szAddr));
		childViewHolder.areaView.setText(Tool.getString(poiList[groupPosition].szTown));
		
		childViewHolder.deleteButton.setTag(groupPosition);//因为一个group对应一个childView，所以childView的id设为group的id
		// A new listener is set on each bind, replacing the one left on a recycled button, so
		// clicks use the current position.
		childViewHolder.deleteButton.setOnClickListener(new ContactDeleteClickListener(this));
		childViewHolder.viewMapButton.setTag(groupPosition);
		childViewHolder.viewMapButton.setOnClickListener(new ContactViewClickListener(this));
		childViewHolder.setStartButton.setTag(groupPosition);
		childViewHolder.setStartButton.setOnClickListener(new ContactStartClickListener(this));
		childViewHolder.setDestButton.setTag(groupPosition);
		childViewHolder.setDestButton.setOnClickListener(new ContactDestClickListener(this));
		
		return convertView;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
	{
		ContactGroupViewHolder groupViewHolder;
		if (convertView == null) 
		{
			// Inflated without a parent, so the layout's root attributes are not applied against
			// the list.
			convertView = mInflater.inflate(R.layout.group_item_poiinfo, null);
			groupViewHolder = new ContactGroupViewHolder(this);
        	groupViewHolder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
            groupViewHolder.nameView = (TextView)convertView.findViewById(R.id.item_text);
            groupViewHolder.areaView = (TextView)convertView.findViewById(R.id.item_area);
            groupViewHolder.distanceView = (TextView)convertView.findViewById(R.id.item_dis);
            convertView.setTag(groupViewHolder);
		} 
		else 
		{
			groupViewHolder = (ContactGroupViewHolder) convertView.getTag();
		}

		groupViewHolder.icon.setBackgroundResource(R.drawable.list_contact_icon);//图标
		groupViewHolder.nameView.setText(Tool.getString(poiList[groupPosition].szName));//PoiInfo里的szName
		// Area name from the entry's admin code, with the fixed argument 2 passed to getFullName.
		String town = PoiController.getFullName(poiList[groupPosition].lAdminCode, 2);
		groupViewHolder.areaView.setText(town);
		
		// The distance is an integer that the branch below formats in metres or kilometres.
		int iDistance = SearchManager.getInstance().distanceToCar(poiList[groupPosition].lLon, poiList[groupPosition].lLat);
    	String sDistance;
    	String sUnit;
    	// At 1000 or more it switches to kilometres with one decimal: 1234 becomes 1.234 and
    	// prints as 1.2km, 15000 prints as 15.0km; below that, 850 prints as 850m.
    	if (iDistance >= 1000)
    	{
    		DecimalFormat dec = new DecimalFormat("####.0");
    		float fdistance = (float)iDistance;
    		fdistance = (float)(fdistance/1000.0);
    		sDistance = dec.format(fdistance);
    		sUnit = "km";
    	}
    	else
    	{
    		sDistance = String.valueOf(iDistance);
    		sUnit = "m";
    	}
    	groupViewHolder.distanceView.setText(sDistance + sUnit);//距离
		
		return convertView;
	}
	
	@Override
	public final String toString() 
	{
		// Fixed name, not derived from the list contents.
		return "ContactExpandableListAdapter";
	}
}
