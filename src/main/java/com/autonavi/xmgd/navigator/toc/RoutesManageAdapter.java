/*
 * Renders manage.menuItems as route_manage_item rows, one per GDRouteManagerMenuItem, showing its
 * title, description and icon and reflecting its enabled flag. Rows are recycled with a
 * RoutesManageViewHolder kept in the view tag. Clicks are not wired here: the listener classes
 * look items up in the same menuItems list by position or view tag, so row order and list order
 * must match.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;

public final class RoutesManageAdapter extends BaseAdapter {
	
	/**
	 * LayoutInflater
	 */
	private LayoutInflater inflater;
	private RoutesManage manage;
	
	/**
	 * 构造函数
	 */
	public RoutesManageAdapter(RoutesManage manage, Context ctx) {
		this.manage = manage;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public final int getCount() {
		// The count is read from the live list, so additions or removals only show after
		// notifyDataSetChanged.
		return manage.menuItems.size();
	}

	@Override
	public final Object getItem(int position) {
		// The position doubles as item and id; no menu item object is returned.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 * 主界面重载
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RoutesManageViewHolder holder;
	    
		/*
		 * 传入的convertView对象为null时，必须new一个新的对象
		 * 不能对convertView进行深度复制，View.clone方法为protected
		 */
		if(convertView == null) {
			//inflate xml布局文件
			convertView = inflater.inflate(R.layout.route_manage_item, null);
			
			//创建一个view的标识
			holder = new RoutesManageViewHolder(this);
			
			//设置每个控件的标识
			holder.title = (TextView)convertView.findViewById(R.id.item_text_route_manage);
			holder.description = (TextView)convertView.findViewById(R.id.item_text1_route_manage);
			holder.icon = (ImageView)convertView.findViewById(R.id.item_icon_route_manage);
			
			convertView.setTag(holder);
		} else {
			//获取该控件的标识
			holder = (RoutesManageViewHolder)convertView.getTag();
		}
		
		// The row's enabled state mirrors the item, and clickable is set to the opposite. In a
		// ListView a clickable row consumes its own touch, so the list's item click listener does
		// not fire for rows whose item is disabled.
		convertView.setEnabled(((GDRouteManagerMenuItem)manage.menuItems.get(position)).isEnabled());
		convertView.setClickable(!((GDRouteManagerMenuItem)manage.menuItems.get(position)).isEnabled());
		
		holder.title.setEnabled(((GDRouteManagerMenuItem)manage.menuItems.get(position)).isEnabled());
		holder.title.setText(((GDRouteManagerMenuItem)manage.menuItems.get(position)).getTitle());
		
		holder.description.setEnabled(((GDRouteManagerMenuItem)manage.menuItems.get(position)).isEnabled());
		holder.description.setText(((GDRouteManagerMenuItem)manage.menuItems.get(position)).getDescript());

		// The icon is set on every bind, so a recycled row never keeps the previous item's bitmap;
		// a null icon clears the image.
		holder.icon.setImageBitmap(((GDRouteManagerMenuItem)manage.menuItems.get(position)).getIcon());
		
		return convertView;
	}
}
