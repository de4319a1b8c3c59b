/*
 * List adapter that draws a popup menu of PoiMenuItem objects. Each row shows the item's icon as
 * its image background and the item's label as text, and rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.autonavi.xmgd.poimenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;

public final class PoiMenuAdapter extends BaseAdapter 
{
        // LayoutInflater内部使用
	private LayoutInflater inflater; 
	private ArrayList items;
	private int layoutRes;

	public PoiMenuAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
	}
        
        // 设置当前弹出菜单中的所有菜单项
	public final void setItems(ArrayList items, int layoutRes) {
		// Keeps the caller's list reference; every element must be a PoiMenuItem, because getView
		// casts it.
		this.items = items;
		this.layoutRes = layoutRes;
	}

	@Override
	public final int getCount() {
		// Null items give zero rows, so nothing is drawn before setItems is called.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed position, not the menu item, so callers look the item up in their own
		// list.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

        /* 定义显示图标和文本的ImageView和TextView */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new ViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.poidetail_item_icon);
			holder.label = (TextView)convertView.findViewById(R.id.poidetail_item_text);
			convertView.setTag(holder);
		} else {
            // A recycled view already carries its holder, so the findViewById lookups run only
            // once per inflated row.
            holder = (ViewHolder)convertView.getTag();           
        }

		((ImageView)holder.icon).setBackgroundResource(((PoiMenuItem)items.get(position)).getIcon());
		((TextView)holder.label).setText(((PoiMenuItem)items.get(position)).getLabel());
		
		return convertView;
	}
}
