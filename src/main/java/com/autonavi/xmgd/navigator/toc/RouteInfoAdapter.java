/*
 * Builds the turn-by-turn list for a route. On construction and on every setPath, fillRouteNodes
 * copies each ROADNODE of the NavigateStateHolder into parallel arrays holding distance, turn
 * sound type, next road name, area name and turn icon, so getView only reads them by position. Row
 * 0 shows a start-point label. Rows between the first and the last get an avoid button whose tag
 * is the position, and RouteInfoAvoidClickListener reads that tag back into RoutesInfo. A null
 * path gives zero rows.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDImageButton;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.ROADNODE;

import java.text.DecimalFormat;

/**
 * 线路信息Adapter
 *
 */
public final class RouteInfoAdapter extends BaseAdapter 
{
	/**
	 * LayoutInflater
	 */
	private LayoutInflater inflater;
	/**
	 * The five arrays share one index: element i describes path.roadNodes[i]. They stay null until
	 * a non-null path has been filled.
	 */
	private float[] distances;
	private Bitmap[] bitmaps;
	private String[] nextNames;
	private String[] areaNames;
	private int[] soundTypes;
	/**
	 * Unit suffix for the distance just formatted; each branch assigns it before use, so no value
	 * carries over between rows.
	 */
	private String distanceUnit;
	
	/**
	 * Owning screen, used for string resources. It is package-visible because the avoid-button
	 * listener writes to it.
	 */
	RoutesInfo routesInfo;
	
	private NavigateStateHolder path = null;
	
	public RouteInfoAdapter(RoutesInfo routesInfo, Context ctx, NavigateStateHolder path) 
	{
		distanceUnit = "km";
		inflater = LayoutInflater.from(ctx);
		this.path = path;
		this.routesInfo = routesInfo;
		fillRouteNodes();
	}
	
	/**
	 * 填充路线信息数组
	 */
	private void fillRouteNodes() 
	{
		// With a null path the arrays keep whatever they held before, but getCount returns 0, so
		// they are not read.
		if (path != null) 
		{			
			int count = path.roadNodes.length;

			distances = new float[count];
			soundTypes = new int[count];
			nextNames = new String[count];
			areaNames = new String[count];
			bitmaps = new Bitmap[count];
			
			for (int i = 0; i < count; i++) 
			{
				ROADNODE rdnode = path.roadNodes[i];
				// last rn - use remain distance
				if (count >= 2 && i == count - 1) 
				{
					// The last node shows the remaining distance stored on the node before it
					// rather than its own lNextDis. For example, with three nodes row 2 shows
					// roadNodes[1].lRemainDis. A single node uses its own lNextDis.
					distances[i] = path.roadNodes[i-1].lRemainDis;
				}
				else
				{
					distances[i] = rdnode.lNextDis;
				}
				nextNames[i] = Tool.getString (rdnode.szNextName);
				soundTypes[i] = rdnode.cSoundType;
				
				// The admin code comes from the node's longitude and latitude, and a result of 0
				// triggers the Ex lookup as a second attempt. Whatever code results, 0 included,
				// is passed to PoiController.getFullName for the area text.
				int admin = MapEngine.MEK_GetAdmincode(rdnode.lLon, rdnode.lLat);
				if (admin == 0)
					admin = MapEngine.MEK_GetAdmincodeEx(rdnode.lLon, rdnode.lLat);
				 
				areaNames[i] = PoiController.getFullName(admin, 0);
				//按需求修改路线上箭头
				if (AppConfig.useHmtImages && (admin/10000 == 81 || admin/10000 ==82) && 51 <= soundTypes[i] && 58 >= soundTypes[i])
				{
					// The _HMT icon is used when AppConfig.useHmtImages is on, admin/10000 is 81
					// or 82 (e.g. 810000 gives 81), and the sound type lies in 51..58 inclusive.
					bitmaps[i] = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
							+ "dir/SOU" + path.roadNodes[i].cSoundType + "_HMT.PNG");
				}
				else
				{
					// Otherwise the icon path is NAVIDATA + ImageOnSDCard + "dir/SOU" + sound type
					// + ".PNG"; sound type 3 gives dir/SOU3.PNG.
					bitmaps[i] = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "dir/SOU"
							+ path.roadNodes[i].cSoundType + ".PNG");
				}
			}
		}
	}
	
	/**
	 * 重新设置路线，并重新填充数组
	 * @param path
	 */
	public final void setPath(NavigateStateHolder path) {
		// Every array is refilled at once. This method does not notify observers, so the caller
		// must call notifyDataSetChanged for the list to redraw.
		this.path = path;
		fillRouteNodes();
	}
	

	@Override
	public final int getCount() 
	{
		// The row count comes from the path, not from the arrays. The two agree because
		// fillRouteNodes runs every time path is assigned.
		return path != null ? path.roadNodes.length : 0;
	}

	@Override
	public final Object getItem(int position) 
	{
		return position;
	}

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 * 主界面重载
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		RouteInfoViewHolder holder;
	    
		/*
		 * 传入的convertView对象为null时，必须new一个新的对象
		 * 不能对convertView进行深度复制，View.clone方法为protected
		 */
		if(convertView == null)
		{
			//inflate xml布局文件
			convertView = inflater.inflate(R.layout.routeinfo_item, null);
			
			//创建一个view的标识
			holder = new RouteInfoViewHolder(this);
			
			//设置每个控件的标识
			holder.icon = (ImageView) convertView.findViewById(R.id.item_title_icon);
			holder.nextName = (TextView)convertView.findViewById(R.id.item_text_next);
			holder.nextDis = (TextView)convertView.findViewById(R.id.item_text_nextdis);
			holder.area = (TextView) convertView.findViewById(R.id.item_text_area);
			holder.avoidButton = (GDImageButton)convertView.findViewById(R.id.item_btn_avoid);
			
			convertView.setTag(holder);
		}
		else
		{
			//获取该控件的标识
			holder = (RouteInfoViewHolder)convertView.getTag();
		}
		
		float distance = distances[position];

		holder.icon.setImageBitmap(bitmaps[position]);
		if (position == 0)
		{
			// Row 0 is the start point, so it gets a fixed label here and an empty distance below.
			holder.nextName.setText(Tool.getString(routesInfo, R.string.text_startpoi));
		}
		else
		{
			// The turn wording is text_roadnode_soundtype indexed by the node's sound type. A
			// non-empty word gets a trailing space before the road name, so word "W" and name "N"
			// give "W N"; an empty word leaves the name alone.
			String soundType = routesInfo.getResources().getStringArray(R.array.text_roadnode_soundtype)[soundTypes[position]];
			soundType = soundType.length() == 0 ? soundType : (soundType += " ");
			holder.nextName.setText(soundType + nextNames[position]);
		}
		
		holder.nextDis.setTextColor(Color.GRAY);
		if(position == 0)
		{
			holder.nextDis.setText("");
		}
		else if (distance < 1e8f) 
		{
			if (distance >= 1000) 
			{
				// Distances of 1000 or more are shown in km with no decimals through the "####"
				// pattern; 2600 becomes 2.6, which formats as "3km".
				DecimalFormat df = new DecimalFormat("####"); 
				distanceUnit = "km";
				holder.nextDis.setText(df.format(distance / 1000f) + distanceUnit);
			}
			else if (distance >= 0) 
			{
				// Distances from 0 up to just under 1000 are truncated to whole metres, so 875.6
				// shows as "875m".
				distanceUnit = "m";
				holder.nextDis.setText((int) distance + distanceUnit);
			}
		}		
		else 
		{
			distanceUnit = "km";
			// Distances of 1e8 or more are shown as a fixed cap; the float concatenation yields
			// "99999.0km".
			holder.nextDis.setText(99999.0f + distanceUnit);
		}
		holder.area.setTextColor(Color.GRAY);	
		holder.area.setText(areaNames[position]);
		// The tag carries the row position so the listener knows which node to avoid. A new
		// listener is attached on every bind.
		holder.avoidButton.setTag(position);
		holder.avoidButton.setOnClickListener(new RouteInfoAvoidClickListener(this));
		
		// The start row and the last row hide the button. INVISIBLE keeps its space in the layout,
		// so only intermediate nodes can be avoided.
		if(position != 0 && position != path.roadNodes.length - 1) {
			holder.avoidButton.setVisibility(View.VISIBLE);
		}
		else {
			holder.avoidButton.setVisibility(View.INVISIBLE);
		}
			
		return convertView;
	}
}
