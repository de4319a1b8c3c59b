/*
 * List adapter with one row per entry of the controller's classInfos except the first. Each row
 * shows an icon loaded once in the constructor and the entry's name. Row views are reused through
 * an ItemViewHolder kept in the view tag.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;

final class AroundListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Bitmap[] icons = null;
	private AroundMainClass mainClass = null;

	public AroundListAdapter(AroundMainClass ctrl, Context context) {
		super();
		mainClass = ctrl;
		inflater = LayoutInflater.from(context);
		// classInfos must have at least one entry because index 0 gets no row; an empty array
		// makes the size -1 and throws NegativeArraySizeException.
		icons = new Bitmap[ctrl.classInfos.length - 1];

		for (int i = 0; i < icons.length; i++) {
			icons[i] = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
					+ "around_icon/aroundIcon" + i + ".PNG");
		}
	}

	@Override
	public int getCount() {
		return mainClass.classInfos.length - 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.menu_item, null);
			holder = new ItemViewHolder(this);
			holder.label = (TextView) view
					.findViewById(R.id.item_text_listactivity);
			holder.icon = (ImageView) view
					.findViewById(R.id.item_icon_listactivity);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		// Rows are shifted by one against classInfos: with five entries there are four rows, and
		// row 0 pairs aroundIcon0.PNG with classInfos[1].szName.
		holder.icon.setImageBitmap(icons[position]);
		holder.label.setText(Tool
				.getString(mainClass.classInfos[position + 1].szName));
		return view;
	}
}
