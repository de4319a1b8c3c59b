/*
 * Expandable-list adapter over FeedbackHistory.allMap. Each entry of that map is a group: its key
 * is the header label and its value is a map of HistoryItem children. Groups and children are
 * found by walking the map's entry iterator to the requested position. Positions therefore follow
 * the maps' iteration order and stay consistent only while the maps are left unchanged between
 * calls. Group headers also wire up the clear buttons that lead to FeedbackHistory's dialogs.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDImageButton;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class HistoryAdapter extends BaseExpandableListAdapter implements Serializable {

	/**
	 * Package-visible so that FeedbackGroupClearListener can set requestType and show dialogs on
	 * the activity.
	 */
	FeedbackHistory history;
 	private LayoutInflater inflater;
	
 	public HistoryAdapter(FeedbackHistory history,Context context)
 	{
 		this.history=history;
 		this.inflater=LayoutInflater.from(context);
 	}
	/**
	 * Returns the child map's entry at childPosition, using the same step-counting walk as
	 * getGroup.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		int position=childPosition;
		Entry<String,HashMap<String,HistoryItem>> group=(Entry<String, HashMap<String, HistoryItem>>) getGroup(groupPosition);
		HashMap<String,HistoryItem> child=group.getValue();
		Object object=null;
		Iterator iterator=child.entrySet().iterator();
		// Starting one past the index lets the loop take exactly childPosition+1 entries before
		// the counter hits zero. Example: with childPosition 0 it takes the first entry, then
		// stops.
		position++;
		while(iterator.hasNext())
		{
			if(position--==0)
				break;
			object=iterator.next();
		}
		return object;
	}

	
	/**
	 * Child ids are just positions. hasStableIds still returns true, so ids stay meaningful only
	 * while the maps keep their order.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		FeedbackChildViewHolder viewHold;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.menu_item, null);
			viewHold = new FeedbackChildViewHolder(this);
			viewHold.text = (TextView)convertView.findViewById(R.id.item_text_listactivity);
			convertView.setTag(viewHold);
		}
		else
		{
			viewHold = (FeedbackChildViewHolder)convertView.getTag();
		}
		Entry<String,HistoryItem> child=(Entry<String,HistoryItem>)
					getChild(groupPosition,childPosition);
		HistoryItem item=child.getValue();
		viewHold.text.setText(item.title);
		
		return convertView;
	}

	
	/**
	 * The number of children is the size of the group's inner map.
	 */
	public int getChildrenCount(int groupPosition) {
		Entry<String,HashMap<String,HistoryItem>> group=
								(Entry<String,HashMap<String,HistoryItem>>)getGroup(groupPosition);
		HashMap<String,HistoryItem> childMap=group.getValue();
		int size=childMap.size();
		return size;
	}

	
	/**
	 * Walks allMap's entry set to the entry at groupPosition. Example: with groupPosition 1,
	 * position starts at 2, the loop takes the first and second entries, then breaks on 0 and
	 * returns the second.
	 */
	public Object getGroup(int groupPosition) {
		int position=groupPosition+1;
		
		Iterator iterator=history.allMap.entrySet().iterator();
		Object object=null;
		while(iterator.hasNext())
		{
			if(position--==0)
				break;
			object=iterator.next();
		}
		return object;
	}

	
	public int getGroupCount() {
		return history.allMap.size();
	}

	
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FeedbackGroupViewHolder viewHold;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.feedback_group, null);
			viewHold = new FeedbackGroupViewHolder(this);
			viewHold.text = (TextView)convertView.findViewById(R.id.text);
			viewHold.clearButton=(GDImageButton)convertView.findViewById(R.id.clear);
			convertView.setTag(viewHold);
		}
		else
		{
			viewHold = (FeedbackGroupViewHolder)convertView.getTag();
		}
		Entry<String,HashMap<String,HistoryItem>> group=
							(Entry<String,HashMap<String,HistoryItem>>)getGroup(groupPosition);
		// Tags the clear button "0", "1" or "2" by checking which of history's dataMap, eyeMap and
		// softwareMap equals this group's children. FeedbackGroupClearListener copies the tag into
		// requestType, and ClearConfirmListener sends it on. The match uses map equality, so the
		// first map in this order with equal contents decides the tag.
		if(group.getValue().equals(history.dataMap))
			viewHold.clearButton.setTag("0");
		else if(group.getValue().equals(history.eyeMap))
			viewHold.clearButton.setTag("1");
		else if(group.getValue().equals(history.softwareMap))
			viewHold.clearButton.setTag("2");
		// A focusable button inside a row would take focus from the list and block group clicks.
		// So the button stays clickable but not focusable.
		viewHold.clearButton.setFocusable(false);
		viewHold.clearButton.setClickable(true);
		viewHold.text.setText(group.getKey().toString());
		
		// A new listener is attached on every bind, so a recycled header never keeps an earlier
		// group's handler.
		viewHold.clearButton.setOnClickListener(new FeedbackGroupClearListener(this));

		return convertView;
	}

	
	public boolean hasStableIds() {
		return true;
	}

	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
