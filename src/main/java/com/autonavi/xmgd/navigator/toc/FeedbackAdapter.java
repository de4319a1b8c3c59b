/*
 * List adapter that shows the Feedback activity's menuItems, one row per GDMenuItem with its title
 * and icon. It reuses row views through a MenuItemViewHolder3 stored in each row's tag.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDMenuItem;

public final class FeedbackAdapter extends BaseAdapter {
	private LayoutInflater inflater;
 	private Feedback feedback;
 	
 	public FeedbackAdapter(Feedback feedback,Context context)
 	{
 		this.feedback=feedback;
 		this.inflater= LayoutInflater.from(context);
 	}
 	
	public int getCount() {
		return feedback.menuItems.size();
	}
	
	/**
	 * Returns the position itself instead of the menu item. Callers such as ListItemClickListener
	 * look the item up in feedback.menuItems by position.
	 */
	public Object getItem(int position) {
		return position;
	}

	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder3 viewHold;
		
		// A new row is inflated and its child views are looked up once. Recycled rows get them
		// back from the tag without another findViewById.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.menu_item, null);
			viewHold = new MenuItemViewHolder3(this);
			viewHold.text = (TextView)convertView.findViewById(R.id.item_text_listactivity);					
	        viewHold.icon = (ImageView)convertView.findViewById(R.id.item_icon_listactivity);      
			convertView.setTag(viewHold);
		}
		else
		{
			viewHold = (MenuItemViewHolder3)convertView.getTag();
		}
		
		// Every call rebinds both title and icon, because a recycled row still shows the previous
		// item's values.
		viewHold.text.setText(((GDMenuItem) feedback.menuItems.get(position)).getTitle());  
		viewHold.icon.setImageBitmap(((GDMenuItem) feedback.menuItems.get(position)).getIcon());
		
		return convertView;
	}
}
