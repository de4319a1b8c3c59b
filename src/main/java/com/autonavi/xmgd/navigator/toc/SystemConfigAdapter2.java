/*
 * List adapter that renders SystemConfig.menuItems as rows. Each row shows an item's title, icon
 * and second title plus a fixed arrow image. Rows are recycled through ItemViewHolder3 tags, and
 * each bind reads the item again, so labels reflect the settings at that moment.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

public final class SystemConfigAdapter2 extends BaseAdapter
{
	private LayoutInflater inflater;
	private SystemConfig config;

	public SystemConfigAdapter2(SystemConfig config, Context context)
	{
		this.config = config;
		inflater = LayoutInflater.from(context);
	}

	// 有多少项
	@Override
	public final int getCount()
	{
		// Read on every call, so rows added to or removed from menuItems change the count.
		return config.menuItems.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the position itself, not the menu item. Code that needs the item reads
		// config.menuItems.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	// 获取位置为 position 的视图,参数：位置，曾经显示过的View
	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		ItemViewHolder3 holder;
		
		// A null view means no recycled row is available, so a new one is inflated and its child
		// views are cached in a holder tag.
		if (view == null)
		{
			view = inflater.inflate(R.layout.system_config_item, null);
			holder = new ItemViewHolder3(this);
			holder.title = ((TextView)view.findViewById(R.id.item_text));
			holder.icon = ((ImageView)view.findViewById(R.id.item_icon1));
			holder.value = ((TextView)view.findViewById(R.id.item_value));
			holder.arrow = ((ImageView)view.findViewById(R.id.item_icon2));
			view.setTag(holder);
		}
		else
		{
			// A recycled row carries the holder that was set when it was inflated.
			holder = (ItemViewHolder3)view.getTag();
		}
		// Rebinding every field each time keeps a recycled row from showing an earlier item's text
		// or icon.
		holder.title.setText(((GDSystemConfigMenuItem) config.menuItems.get(position)).getTitle());
		holder.icon.setImageBitmap(((GDSystemConfigMenuItem) config.menuItems.get(position)).getIcon());
		holder.value.setText(((GDSystemConfigMenuItem) config.menuItems.get(position)).getSecondTitle());
		holder.arrow.setImageResource(R.drawable.list_image);
		return view;
	}

}
