/*
 * List adapter for saved favourite places, in which each group row shows one place's name, area
 * and distance from the car. Its child row shows that place's phone number, address and area, plus
 * action buttons. Every button is tagged with the group position and reads that tag back when
 * clicked, so recycled rows act on the place they now show. Delete and upload go through the
 * SearchResult activity that owns the inflater. Edit, view, set-start and set-destination go to
 * inherited handlers. The constructor builds the menu entries and an ordered list of place
 * actions, some of which depend on the current route and on configuration.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.toc.SearchResult;
import com.autonavi.xmgd.poimenu.FavoriteDeleteAction;
import com.autonavi.xmgd.poimenu.FavoriteEditAction;
import com.autonavi.xmgd.poimenu.FavoriteUploadAction;
import com.autonavi.xmgd.poimenu.PoiSetDestItem;
import com.autonavi.xmgd.poimenu.PoiSetStartItem;
import com.autonavi.xmgd.poimenu.PoiShareItem;
import com.autonavi.xmgd.poimenu.PoiViewMapItem;
import com.autonavi.xmgd.poimenu.PoiWaypointItem;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;

import java.text.DecimalFormat;

public class FavoriteExpandableListAdapter extends GDExpandableListAdapter {
	private static final long serialVersionUID = 1L;
	private String strarea = "";

	public FavoriteExpandableListAdapter() {
		// Each menu row pairs a string resource (index 0) with its icon (index 1): clear, upload
		// all and download.
		menuArray = new int[3][2];
		menuArray[0][0] = R.string.menu_clear;
		menuArray[0][1] = R.drawable.menu_icon_clear;
		menuArray[1][0] = R.string.menu_allupload;//一键上传
		menuArray[1][1] = R.drawable.menu_icon_upload;
		menuArray[2][0] = R.string.menu_download;
		menuArray[2][1] = R.drawable.menu_icon_download;
		// Action classes are added in display order: delete, edit, view on map, set start, then
		// the conditional ones.
		this.mPoiOperatorClass.add(FavoriteDeleteAction.class);
		this.mPoiOperatorClass.add(FavoriteEditAction.class);
		this.mPoiOperatorClass.add(PoiViewMapItem.class);
		this.mPoiOperatorClass.add(PoiSetStartItem.class);
		if (MapObject.getObject().getPathObject().routeExist()) {
			PathObject.PathNode[] nodes = MapObject.getObject().getPathObject()
					.getPathNodeList();
			int nodeCount = 0;
			// Nodes are counted only if non-null, since the node array may hold empty slots.
			for (PathObject.PathNode node : nodes) {
				if (node != null) {
					nodeCount++;
				}
			}
			// 路径节点未满时才允许添加途经点
			if (nodeCount < 6) {
				this.mPoiOperatorClass.add(PoiWaypointItem.class);
			}
		}
		this.mPoiOperatorClass.add(PoiSetDestItem.class);
		this.mPoiOperatorClass.add(FavoriteUploadAction.class);
		// The share action is added only when Yaho.config[5] is true.
		if (Yaho.config[5]) {
			this.mPoiOperatorClass.add(PoiShareItem.class);
		}
	}

	class ViewHolderGroup {
		ImageView itemIcon;
		TextView itemName;
		TextView itemArea;
		TextView itemDis;
		GDImageButton btnDetail;
	}

	class ViewHolderChild {
		TextView itemPhone;
		TextView itemAddr;
		TextView itemArea;
		Button btnEdit;
		Button btnDel;
		Button btnView;
		Button btnStart;
		Button btnDest;
		Button btnUpload;
	}

	/**
	 * childPosition is not used; the child row always shows details of the group's own place.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild childHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child_item_favorite, null);
			childHolder = new ViewHolderChild();
			childHolder.itemPhone = (TextView) convertView.findViewById(
					R.id.tel_favoritecontent);
			childHolder.itemAddr = (TextView) convertView.findViewById(
					R.id.addr_favoritecontent);
			childHolder.itemArea = (TextView) convertView.findViewById(
					R.id.area_favoritecontent);
			childHolder.btnEdit = (Button) convertView.findViewById(R.id.edit_favorite);
			childHolder.btnDel = (Button) convertView.findViewById(R.id.delete_favorite);
			childHolder.btnView = (Button) convertView.findViewById(R.id.view_favoritemap);
			childHolder.btnStart = (Button) convertView.findViewById(R.id.setStart_favorite);
			childHolder.btnDest = (Button) convertView.findViewById(R.id.setDest_favorite);
			childHolder.btnUpload = (Button) convertView.findViewById(R.id.upload_favorite);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewHolderChild) convertView.getTag();
		}
		childHolder.itemPhone.setText(Tool.getString(this.poiList[groupPosition].szTel));
		childHolder.itemAddr.setText(Tool.getString(this.poiList[groupPosition].szAddr));
		childHolder.itemArea.setText(PoiController.getFullName(this.poiList[groupPosition].lAdminCode, 2));
		// Tagging with the group position and reading it back on click lets a reused row act on
		// its current place rather than the one it was built for.
		childHolder.btnEdit.setTag(Integer.valueOf(groupPosition));
		childHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBtnFavoriteEditClick(((Integer)v.getTag()).intValue());
			}
		});

		childHolder.btnDel.setTag(Integer.valueOf(groupPosition));
		childHolder.btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Delete runs only when the inflater's context is a SearchResult; in any other
				// context the click does nothing.
				Context context = mInflater.getContext();
				if(context instanceof SearchResult) {
					SearchResult searchResult=(SearchResult)context;
					searchResult.deleteFavorite((Integer)v.getTag());
				}
			}
		});
		
		childHolder.btnView.setTag(Integer.valueOf(groupPosition));
		childHolder.btnView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBtnViewClick((Integer)v.getTag());
			}
		});
		childHolder.btnStart.setTag(Integer.valueOf(groupPosition));
		childHolder.btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBtnStartClick((Integer)v.getTag());
			}
		});
		childHolder.btnDest.setTag(Integer.valueOf(groupPosition));
		childHolder.btnDest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBtnDestClick((Integer)v.getTag());
			}
		});
		childHolder.btnUpload.setTag(Integer.valueOf(groupPosition));
		childHolder.btnUpload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Context context = mInflater.getContext();
				if(context instanceof SearchResult) {
					SearchResult searchResult=(SearchResult)context;
					// Upload passes the whole place record looked up by the tagged index, not just
					// the index.
					searchResult.uploadFavorite(poiList[(Integer)v.getTag()]);
				}
			}
		});
		
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup groupHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_item_poiinfo, null);
			groupHolder = new ViewHolderGroup();
			groupHolder.itemIcon = (ImageView) convertView.findViewById(
					R.id.item_icon);
			groupHolder.itemName = (TextView) convertView.findViewById(
					R.id.item_text);
			groupHolder.itemArea = (TextView) convertView.findViewById(
					R.id.item_area);
			groupHolder.itemDis = (TextView) convertView.findViewById(
					R.id.item_dis);
			groupHolder.btnDetail = (GDImageButton) convertView
					.findViewById(R.id.btn_detail);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolderGroup) convertView.getTag();
		}
		groupHolder.itemIcon.setBackgroundResource(R.drawable.list_favorite_icon);
		groupHolder.itemName.setText(Tool.getString(this.poiList[groupPosition].szName));
		// Not focusable, so the detail button doesn't take focus from the row and group clicks
		// still expand it.
		groupHolder.btnDetail.setFocusable(false);
		groupHolder.btnDetail.setTag(Integer.valueOf(groupPosition));
		groupHolder.btnDetail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Integer position = (Integer)v.getTag();
				// Clicks are ignored when no listener is set.
				if(mListener != null) {
					mListener.onClick(position);
				}
			}
		});
		// strarea is a field, so it holds the value last computed here.
		strarea = PoiController.getFullName(this.poiList[groupPosition].lAdminCode, 2);
		groupHolder.itemArea.setText(strarea);
		String dis;
		SearchManager.getInstance();
		// Distance from the car to the place's longitude and latitude, used as metres by the
		// formatting below.
		int distance = SearchManager.distanceToCar(this.poiList[groupPosition].lLon, this.poiList[groupPosition].lLat);
		
		// At 1000 and above the value becomes kilometres with one decimal, e.g. 2345 gives "2.3km"
		// and 12000 gives "12.0km"; below that, 999 gives "999m".
		if (distance >= 1000) {
			dis = new DecimalFormat("####.0").format((float) ((float) distance / 1000.0));
			dis += "km";
		} else {
			dis = String.valueOf(distance);
			dis += "m";
		}
		groupHolder.itemDis.setText(dis);
		return convertView;
	}

	@Override
	public boolean DeleteAllPoi() {
		// Returns whatever the inherited favourite-clearing handler returns.
		return this.onBtnDelAllFavo();
	}

	@Override
	public void release() {
	}
	
	@Override
	public void onBackClick() {
		// release is empty here, so the call is only a hook before leaving.
		this.release();
		try {
			Intent intent = new Intent();
			Context context = mInflater.getContext();
			// The target screen is the activity class whose name HistoryStack holds as the back
			// target; if that class can't be found the trace is printed and no screen is started.
			intent.setClass(context, Class.forName((String) HistoryStack
					.getObject().getBackActivityName()));
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "FavoriteExpandableListAdapter";
	}
}
