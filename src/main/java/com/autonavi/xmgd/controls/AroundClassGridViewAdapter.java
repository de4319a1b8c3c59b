/*
 * Feeds a GridView from a list of AroundItemInfo entries, one cell per entry showing that entry's
 * icon and name. Each cell view is inflated once and then reused. A view holder kept in the view's
 * tag lets later binds skip findViewById.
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

import java.util.ArrayList;

public class AroundClassGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	private ArrayList mAroundClassList = null;
	
	public AroundClassGridViewAdapter(Context context, ArrayList alist) {
		mInflater = LayoutInflater.from(context);
		mAroundClassList = alist;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return mAroundClassList == null ? 0 : mAroundClassList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise returns the entry at position, which
		// throws if position is out of range.
		return (mAroundClassList == null || mAroundClassList.size() == 0) ? null : mAroundClassList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AroundClassGridViewAdapterViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.poidetail_gridviewitem, null);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new AroundClassGridViewAdapterViewHolder(this);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.poidetail_item_icon);
            holder.itemName = (TextView) convertView.findViewById(R.id.poidetail_item_text);

            // Storing the holder as the tag is what lets the reuse branch recover it with getTag.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (AroundClassGridViewAdapterViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.itemIcon.setImageBitmap(((AroundItemInfo)mAroundClassList.get(position)).icon);
        // Both values are set on every bind, so a reused view never shows a stale icon or name.
        holder.itemName.setText(((AroundItemInfo)mAroundClassList.get(position)).name);
        return convertView;
	}
}
