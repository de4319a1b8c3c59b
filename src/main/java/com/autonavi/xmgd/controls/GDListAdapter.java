/*
 * Adapter that turns a list of GDMenuItem objects into rows showing an icon and a title, reusing
 * each row's view holder through its tag. The type chosen in the constructor changes only the
 * title colour, which is black for the dialog type.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;

/**
 * 类：GDListAdapter
 */
public class GDListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Raw list whose elements are cast to GDMenuItem in getView.
	 */
	private ArrayList alist;
	public static final int LIST_ADAPTER = 0;
	public static final int GRID_ADAPTER = 1;
	public static final int DIALOG_LIST_ADAPTER = 2;
	/**
	 * 适配器适应类型
	 */
	private int type = LIST_ADAPTER;
	/**
	 * Last size seen; it is returned as-is when alist is null, and is 0 if it was never set.
	 */
	private int count = 0;

	/**
	 * 适配器数据
	 */
	public class ViewHolder {
		ImageView itemIcon;
		TextView itemText;
	}

	public GDListAdapter() {
		super();
	}

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param list   菜单列表
	 * @param type 适配器适应类型
	 */
	public GDListAdapter(Context context, ArrayList list, int type) {
		super();
		mInflater = LayoutInflater.from(context);
		this.alist = list;
		this.type = type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		if (alist != null)
			count = alist.size();
		return count;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int arg0) {
		// Returns the position itself as an Integer, not the list element.
		return arg0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// New rows are inflated once; recycled rows bring back the holder stored in their tag, so
		// findViewById runs only when a row is created.
		if (convertView == null) {

			holder = new ViewHolder();
			// Any unknown type inflates no view, so the holder stays empty and the
			// text set below fails.
			if (type == LIST_ADAPTER || type == GRID_ADAPTER) {
				convertView = mInflater.inflate(R.layout.menu_item, null);
				holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon_listactivity);
				holder.itemText = (TextView) convertView.findViewById(R.id.item_text_listactivity);
				convertView.setTag(holder);
			} else if (type == DIALOG_LIST_ADAPTER) {
				convertView = mInflater.inflate(R.layout.menu_item, null);
				holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon_listactivity);
				holder.itemText = (TextView) convertView.findViewById(R.id.item_text_listactivity);
				holder.itemText.setTextColor(Color.BLACK);
				convertView.setTag(holder);
			}
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each element must be a GDMenuItem, or the cast throws ClassCastException.
		GDMenuItem item = (GDMenuItem) alist.get(position);
		holder.itemText.setText(item.getTitle());
		holder.itemIcon.setImageBitmap(item.getIcon());

		return convertView;
	}

}
