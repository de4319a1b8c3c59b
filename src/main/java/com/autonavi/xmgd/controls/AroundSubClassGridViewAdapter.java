/*
 * Feeds a GridView from an array of AroundItemInfo entries, one cell per entry showing that
 * entry's icon and name. Each cell view is inflated once and reused through a holder kept in its
 * tag. setList can swap the array later.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.toc.AroundItemInfo;
import com.autonavi.xmgd.navigator.toc.R;

public class AroundSubClassGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	private AroundItemInfo[] mAroundClassList = null;
	
	public AroundSubClassGridViewAdapter(Context context, AroundItemInfo[] alist) {
		mInflater = LayoutInflater.from(context);
		mAroundClassList = alist;
	}
	
	@Override
	public int getCount() {
		// A null array counts as empty, so the grid shows no cells.
		return mAroundClassList == null ? 0 : mAroundClassList.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty array; otherwise returns the element at position, which
		// throws if position is out of range.
		return (mAroundClassList == null || mAroundClassList.length == 0) ? null : mAroundClassList[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AroundSubClassGridViewAdapterViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.poidetail_gridviewitem, null);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new AroundSubClassGridViewAdapterViewHolder(this);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.poidetail_item_icon);
            holder.itemName = (TextView) convertView.findViewById(R.id.poidetail_item_text);

            // Storing the holder as the tag is what lets the reuse branch recover it with getTag.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (AroundSubClassGridViewAdapterViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.itemIcon.setImageBitmap(mAroundClassList[position].icon);
        // Both values are set on every bind, so a reused view never shows a stale icon or name.
        holder.itemName.setText(mAroundClassList[position].name);
        
        
        return convertView;
	}
	
	/**
	 * Replaces the array without calling notifyDataSetChanged, so the caller must trigger a
	 * refresh before the grid shows the new entries.
	 */
	public void setList(AroundItemInfo[] alist) {
		mAroundClassList = alist;
	}
}
