/*
 * List adapter that shows SearchPoi's menu items, reading the activity's items list on every call,
 * so the count and the rows follow that list as it changes. Each row is inflated from menu_item
 * once, and a MenuItemHolder kept in the view's tag is reused to set the title and icon when the
 * row is recycled.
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

public final class MenuAdapter extends BaseAdapter {
	private SearchPoi searchPoi;
	private LayoutInflater inflater;

	public MenuAdapter(SearchPoi searchPoi, Context context) {
		this.searchPoi = searchPoi;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return searchPoi.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the menu item; callers that need the item read
		// searchPoi.items.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so the layout params on the root of menu_item are not
			// applied from a parent.
			convertView = inflater.inflate(R.layout.menu_item, null);
			holder = new MenuItemHolder(this);

			holder.text = (TextView) convertView
					.findViewById(R.id.item_text_listactivity);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_icon_listactivity);

			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}

		// Items are stored untyped and cast to GDMenuItem here, so any other kind of entry in the
		// list throws ClassCastException.
		holder.text.setText(((GDMenuItem) searchPoi.items.get(position)).getTitle());
		holder.icon.setImageBitmap(((GDMenuItem) searchPoi.items.get(position)).getIcon());
		return convertView;
	}

}
