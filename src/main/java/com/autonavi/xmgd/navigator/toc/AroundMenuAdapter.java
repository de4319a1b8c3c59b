/*
 * Feeds the category list from around.classInfos, one row per entry, each row showing that entry's
 * szName converted by Tool.getString. Rows are recycled through convertView with an
 * AroundMenuViewHolder kept in the view tag, so only a fresh row inflates menu_item.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.utility.Tool;

final class AroundMenuAdapter extends BaseAdapter {

	/**
	 * LayoutInflater
	 */
	private LayoutInflater inflater;	
	private AroundSubClass around;

	public AroundMenuAdapter(AroundSubClass around, Context ctx) {
		this.around = around;
		inflater = LayoutInflater.from(ctx);
	}
	

	@Override
	public final int getCount() {
		// The count is read from the array on every call, so after classInfos is replaced the list
		// must be notified before it shows the new length.
		return around.classInfos.length;
	}

	@Override
	public final Object getItem(int position) {
		// The position itself serves as both item and id; no class info object is handed out.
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
		AroundMenuViewHolder holder;
	    
		//传入的convertView对象为null时，必须new一个新的对象。不能对convertView进行深度复制，View.clone方法为protected
		if(convertView == null) {
			
			//inflate xml布局文件
			convertView = inflater.inflate(R.layout.menu_item, null);
			
			//创建一个view的标识
			holder = new AroundMenuViewHolder(this);
			
			//设置每个控件的标识
			holder.label = (TextView)convertView.findViewById(R.id.item_text_listactivity);
			convertView.findViewById(R.id.item_icon_listactivity);

			convertView.setTag(holder);
		} else {
			//获取该控件的标识
			holder = (AroundMenuViewHolder)convertView.getTag();
		}
		
		// The label is rewritten on every bind, recycled rows included, so text from a previously
		// shown position never remains.
		holder.label.setText(Tool.getString(around.classInfos[position].szName));

		return convertView;
	}
}
