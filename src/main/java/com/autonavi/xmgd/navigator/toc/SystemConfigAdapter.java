package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.ADMININFO;

/**
 * Groups are provinces from select.provinces. Children are cities from select.cities, one
 * ADMININFO[] per group index.
 */
final class SystemConfigAdapter extends BaseExpandableListAdapter
{
	private LayoutInflater inflater;
	private CitySelect select;
	
    public SystemConfigAdapter(CitySelect select, Context context)
    {
    	super();
    	
    	this.select = select;
    	
        inflater = LayoutInflater.from(context);
    }
    
	/**
	 * Gets a view that displays the province name for the specified group.
	 * 
	 * @param groupPosition The group position for which a View is requested.
	 * @param isExpanded Whether the group is currently expanded.
	 * @param convertView
	 * @param parent
	 * @return the view for given group position
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		TextViewHolder holder = null;
		TextView textView = null;
			
		if (convertView == null)
		{
			// 装入组界面
			convertView = inflater.inflate(R.layout.menu_item, null);
			
			holder = new TextViewHolder(this);
			holder.textView = (TextView)convertView.findViewById(R.id.item_text_listactivity);
			convertView.setTag(holder);
			
			textView = holder.textView;
			
			// move the child item.
			textView.setPadding(5, 0, 0, 0);
		}
		else
		{
			holder = (TextViewHolder)convertView.getTag();
			textView = holder.textView;
		}

		textView.setText(Tool.getString(select.provinces[groupPosition].szAdminName));

		return convertView;
	}

	/**
	 * Gets a view that displays the given child under the given group.
	 * 
	 * @param groupPosition The group position that contains the child.
	 * @param childPosition The child position within the group for which the
	 *            child is requested.
	 * @param isLastChild Whether the child is the last child within the group.
	 * @param convertView
	 * @param parent
	 * @return the view for given child and group position
	*/
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ItemViewHolder2 holder = null;
		TextView textView = null;

		if (convertView == null)
		{
			// 装入子界面
			convertView = inflater.inflate(R.layout.menu_item, null);
			
			// Child rows use the same layout as groups, without the extra padding.
			holder = new ItemViewHolder2(this);			
			holder.label = (TextView)convertView.findViewById(R.id.item_text_listactivity);			
			convertView.setTag(holder);
			
			textView = holder.label;			
		}
		else
		{
			holder = (ItemViewHolder2)convertView.getTag();
			textView = holder.label;
		}
		
		// The entry at groupPosition must be an ADMININFO[]; any other type fails the cast.
		textView.setText(Tool.getString(((ADMININFO[]) select.cities.get(groupPosition))[childPosition].szAdminName));
		
		return convertView;
	}

	/**
	 * getGroupId
	 * 
	 * @param groupPosition
	 *            the position of the group for which the ID is wanted
	 * @return the ID associated with the group
	 */
	@Override
	public long getGroupId(int groupPosition)
	{
		// Every group gets id 0, which matches hasStableIds returning false.
		return 0;
	}

	/**
	 * Gets the ID for the given child within the given group.
	 * 
	 * @param groupPosition The group for which the child ID is wanted
	 * @param childPosition The position within the group of the child for which the ID is wanted
	 * @return the ID associated with the child
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}
	
	/**
	 * Gets the number of groups.
	 * 
	 * @return the number of groups
	 */
	@Override
	public int getGroupCount()
	{
		int provinceCount = 0;
		
		// Null provinces yields zero groups.
		if (select.provinces != null)
		{
			// 最后一个省份不显示
			provinceCount = select.provinces.length - 1;
		}
		
		return provinceCount;
	}
	
	/**
	 * Gets the number of children in a specified group.
	 * 
	 * @param groupPosition The group for which the children count should be
	 *            returned
	 * @return the children count in the specified group
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		int cityCount = 0;
		
		if (select.cities != null)
		{
			// cities is indexed by group position, so it must line up with provinces.
			cityCount = ((ADMININFO[]) select.cities.get(groupPosition)).length;
		}
		
		return cityCount;		
	}
	
	/**
	 * Whether the child at the specified position is selectable.
	 * 
	 * @param groupPosition The position of the group that contains the child.
	 * @param childPosition The position of the child within the group.
	 * @return whether the child is selectable.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every city row can be clicked.
		return true;
	}

	/**
	 * Whether this group has stable IDs.
	 * 
	 * @return whether this group has stable IDs
	 */
	@Override
	public boolean hasStableIds()
	{
		return false;
	}
	
	/**
	 * Gets the data associated with the given child within the given group.
	 * Always returns null.
	 * 
	 * @param groupPosition The position of the group that the child resides in.
	 * @param childPosition The position of the child with respect to other
	 *            children in the group.
	 * @return the data of the child.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}
	
	/**
	 * Gets the data associated with the given group. 
	 * 
	 * @param groupPosition 要获取的组的位置
	 * @return 指定位置的组
	 */
	@Override
	public Object getGroup(int groupPosition)
	{
		// Returns null, so callers read names from select's arrays directly.
		return null;
	}
}
