/*
 * Shows each GDMenuItem of a DataFeedbackList as a row of title text and icon. It inflates
 * menu_item rows and caches their views in a MenuItemViewHolder kept as the row tag.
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

public final class DataFeedbackListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private DataFeedbackList list;

	public DataFeedbackListAdapter(DataFeedbackList datafeedbacklist,
			Context context) {
		this.list = datafeedbacklist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.items.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the index boxed as an Integer rather than the menu item; code that needs the
		// item reads list.items directly.
		return index;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View v, ViewGroup p) {
		final MenuItemViewHolder holder;
		// Without a recycled view the row is inflated and its views are looked up once; otherwise
		// the cached holder is reused.
		if (v == null) {
			v = inflater.inflate(R.layout.menu_item, null);
			holder = new MenuItemViewHolder(this);
			holder.textView = (TextView) v
					.findViewById(R.id.item_text_listactivity);
			holder.iconView = (ImageView) v
					.findViewById(R.id.item_icon_listactivity);
			v.setTag(holder);
		} else {
			holder = (MenuItemViewHolder) v.getTag();
		}
		holder.textView.setText(((GDMenuItem) this.list.items.get(position))
				.getTitle());
		holder.iconView.setImageBitmap(((GDMenuItem) this.list.items
				.get(position)).getIcon());
		return v;
	}
}
