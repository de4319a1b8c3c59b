package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.AroundItemInfo;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;

public class AroundClassExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	
	private ArrayList mAroundClassList = null;
	
	public AroundClassExpandableListAdapter(Context context, ArrayList alist) {
		mInflater = LayoutInflater.from(context);
		mAroundClassList = alist;
		
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are identified by position alone; the position itself is returned as the item.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
		// Groups and children share the menu_item layout, so views recycle between the two kinds.
		AroundClassExpandableListAdapterViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.menu_item, null);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new AroundClassExpandableListAdapterViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.item_text_listactivity);
	    	holder.icon = (ImageView) convertView.findViewById(R.id.item_icon_listactivity);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (AroundClassExpandableListAdapterViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.text.setText(((AroundItemInfo)mAroundClassList.get(groupPosition)).children[childPosition].name);
        
        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Tool.LOG_I("autonavi", "groupPosition = " + groupPosition);
		// A group with null children counts as having none, so getChildView is never asked for it.
		return ((AroundItemInfo)mAroundClassList.get(groupPosition)).children == null ? 0 : ((AroundItemInfo)mAroundClassList.get(groupPosition)).children.length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// A null list gives an empty adapter rather than an exception.
		return mAroundClassList == null ? 0 : mAroundClassList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
		AroundClassExpandableListAdapterViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.menu_item, null);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new AroundClassExpandableListAdapterViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.item_text_listactivity);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon_listactivity);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (AroundClassExpandableListAdapterViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.icon.setImageBitmap(((AroundItemInfo)mAroundClassList.get(groupPosition)).icon);
        holder.text.setText(((AroundItemInfo)mAroundClassList.get(groupPosition)).name);
        
        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are stable only while the list is not changed behind the
		// adapter.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
