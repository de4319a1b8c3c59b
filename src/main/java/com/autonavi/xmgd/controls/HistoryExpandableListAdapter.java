/*
 * Expandable list adapter for history POIs held in the inherited poiList, with one group per
 * entry. Group rows show an icon, the name, the area and the distance to the car; child rows show
 * phone, address and area plus buttons to add a favourite, delete, view on the map, set the start,
 * set the destination and upload. Each button is tagged with its groupPosition on every bind, and
 * its click handler reads the tag back, so recycled views act on the row they currently show. The
 * constructor fills the inherited menu table and the list of POI operation classes. Back
 * navigation goes through HistoryStack.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.navigator.toc.SearchResult;
import com.autonavi.xmgd.poimenu.FavoriteAddAction;
import com.autonavi.xmgd.poimenu.FavoriteRemoveAction;
import com.autonavi.xmgd.poimenu.FavoriteSyncUploadAction;
import com.autonavi.xmgd.poimenu.PoiSetDestItem;
import com.autonavi.xmgd.poimenu.PoiSetStartItem;
import com.autonavi.xmgd.poimenu.PoiShareItem;
import com.autonavi.xmgd.poimenu.PoiViewMapItem;
import com.autonavi.xmgd.poimenu.PoiWaypointItem;
import com.autonavi.xmgd.middleware.app.App;

import java.text.DecimalFormat;

//==========================================================
/**
 * 历史expandablelist的adapter类
 */
// ==========================================================
public class HistoryExpandableListAdapter extends
		GDExpandableListAdapter {

	private static final long serialVersionUID = 1L;

	/**
	 * Overwritten each time a group row is bound, so it holds the area of the row bound most
	 * recently.
	 */
	String strarea = "";

	/**
	 * 功能说明--构造
	 */
	public HistoryExpandableListAdapter() {
		super();
		// Three menu entries, each a pair of [string id, icon id]: clear, upload all and download.
		menuArray = new int[3][2];
		menuArray[0][0] = R.string.menu_clear;
		menuArray[0][1] = R.drawable.menu_icon_clear;
		menuArray[1][0] = R.string.menu_allupload;
		menuArray[1][1] = R.drawable.menu_icon_upload;
		menuArray[2][0] = R.string.menu_download;
		menuArray[2][1] = R.drawable.menu_icon_download;

		mPoiOperatorClass.add(FavoriteAddAction.class);
		mPoiOperatorClass.add(FavoriteRemoveAction.class);
		mPoiOperatorClass.add(PoiViewMapItem.class);
		mPoiOperatorClass.add(PoiSetStartItem.class);
		// The waypoint action is offered only when a route exists.
		if (MapObject.getObject().getPathObject().routeExist()) {
			PathObject.PathNode[] nodelist = MapObject.getObject().getPathObject()
					.getPathNodeList();
			// Only non-null slots are counted, so with 4 real nodes in a longer array the waypoint
			// action is added, and with 6 it is not.
			int nodecount = 0;
			for (PathObject.PathNode p : nodelist) {
				if (p != null) {
					nodecount++;
				}
			}
			if (nodecount < 6) {
				mPoiOperatorClass.add(PoiWaypointItem.class);
			}
		}

		mPoiOperatorClass.add(PoiSetDestItem.class);
		mPoiOperatorClass.add(FavoriteSyncUploadAction.class);

		// Sharing is offered only when Yaho.config[5] is true.
		if (Yaho.config[5]) {
			mPoiOperatorClass.add(PoiShareItem.class);
		}
	}

	/**
	 * 功能说明--删除所有poi接口
	 */
	@Override
	public boolean DeleteAllPoi() {
		return onBtnDellAllHistory();
	}

	/**
	 * 功能说明--获取二级菜单
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewholder;
		// View-holder reuse: the child views are looked up once per inflated row and stored in its
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child_item_histroy, null);
			viewholder = new ViewHolderChild();
			viewholder.itemPhone = (TextView) convertView
					.findViewById(R.id.tel_historycontent);
			viewholder.itemAddr = (TextView) convertView
					.findViewById(R.id.addr_historycontent);
			viewholder.itemArea = (TextView) convertView
					.findViewById(R.id.area_historycontent);

			viewholder.btnFavo = (Button) convertView
					.findViewById(R.id.favorite_history);
			viewholder.btnDel = (Button) convertView
					.findViewById(R.id.delete_history);
			viewholder.btnView = (Button) convertView
					.findViewById(R.id.view_historymap);
			viewholder.btnStart = (Button) convertView
					.findViewById(R.id.setStart_history);
			viewholder.btnDest = (Button) convertView
					.findViewById(R.id.setDest_history);
			viewholder.btnUpload = (Button) convertView
					.findViewById(R.id.upload_history);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolderChild) convertView.getTag();
		}

		viewholder.itemPhone.setText(Tool.getString(poiList[groupPosition].szTel));
		viewholder.itemAddr.setText(Tool.getString(poiList[groupPosition].szAddr));
		// The area is worked out from this row's own groupPosition, not from the group drawn last.
		viewholder.itemArea.setText(PoiController.getFullName(
				poiList[groupPosition].lAdminCode, 2));

		// The tag is reset on every bind so that a recycled button points at the current group.
		viewholder.btnFavo.setTag(Integer.valueOf(groupPosition));
		viewholder.btnFavo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				// 1 means the favourite was added, -1 means favourites are full, and any other
				// value is shown as a failure.
				int ret = onBtnAddFavoClick(pos);
				if (ret == 1) {
					App.getApp().showToast(R.string.toast_addfavosuccess);
				} else if (ret == -1) {
					App.getApp().showToast(R.string.toast_favofull);
				} else {
					App.getApp().showToast(R.string.toast_addfavofailure);
				}
			}
		});

		viewholder.btnDel.setTag(Integer.valueOf(groupPosition));
		viewholder.btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context ctx = mInflater.getContext();
				// Deletion is delegated to the hosting SearchResult; in any other context the
				// click is ignored.
				if (ctx instanceof SearchResult) {
					Integer pos = (Integer) v.getTag();
					((SearchResult) ctx).deleteHistoryItem(pos);
				}

			}
		});

		viewholder.btnView.setTag(Integer.valueOf(groupPosition));
		viewholder.btnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				onBtnViewClick(pos);
			}
		});

		viewholder.btnStart.setTag(Integer.valueOf(groupPosition));
		viewholder.btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				onBtnStartClick(pos);
			}
		});

		viewholder.btnDest.setTag(Integer.valueOf(groupPosition));
		viewholder.btnDest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				onBtnDestClick(pos);
			}
		});

		viewholder.btnUpload.setTag(Integer.valueOf(groupPosition));
		viewholder.btnUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Context ctx = mInflater.getContext();
				// Upload likewise goes through a SearchResult host and passes the whole POI record
				// rather than its index.
				if (ctx instanceof SearchResult) {
					Integer pos = (Integer) v.getTag();
					((SearchResult) ctx).uploadPoi(poiList[pos]);
				}
			}
		});

		return convertView;
	}

	/**
	 * 功能说明--获取一级菜单
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup viewholder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_item_poiinfo, null);
			viewholder = new ViewHolderGroup();
			viewholder.itemIcon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			viewholder.itemName = (TextView) convertView
					.findViewById(R.id.item_text);
			viewholder.itemArea = (TextView) convertView
					.findViewById(R.id.item_area);
			viewholder.itemDis = (TextView) convertView
					.findViewById(R.id.item_dis);
			viewholder.btnDetail = (GDImageButton) convertView
					.findViewById(R.id.btn_detail);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolderGroup) convertView.getTag();
		}

		viewholder.itemIcon.setBackgroundResource(R.drawable.list_history_icon);
		viewholder.itemName.setText(Tool.getString(poiList[groupPosition].szName));

		// Keeps the detail button from taking focus away from the group row that holds it.
		viewholder.btnDetail.setFocusable(false);
		viewholder.btnDetail.setTag(Integer.valueOf(groupPosition));
		viewholder.btnDetail
				.setOnClickListener(new GDImageButton.OnClickListener() {

					@Override
					public void onClick(View v) {
						Integer pos = (Integer) v.getTag();
						// The detail click is forwarded only if a listener has been set.
						if (mListener != null) {
							mListener.onClick(pos);
						}
					}
				});

		strarea = PoiController.getFullName(poiList[groupPosition].lAdminCode,
				2);
		viewholder.itemArea.setText(strarea);

		SearchManager.getInstance();
		// distanceToCar is called statically, so the getInstance() call before it has no part in
		// the result.
		int dis = SearchManager.distanceToCar(poiList[groupPosition].lLon,
				poiList[groupPosition].lLat);
		String disstr;
		String extstr;
		// At 1000 or more the value is shown in km with one decimal, e.g. 1500 gives "1.5km" and
		// 1000 gives "1.0km"; below that 999 gives "999m".
		if (dis >= 1000) {
			DecimalFormat format1 = new DecimalFormat("####.0");
			disstr = format1.format((float) ((float) dis / 1000.0));
			extstr = "km";
		} else {
			disstr = String.valueOf(dis);
			extstr = "m";
		}
		viewholder.itemDis.setText(new StringBuilder(String.valueOf(disstr))
				.append(extstr).toString());
		return convertView;
	}

	/**
	 * 
	 * <p>
	 * 方法说明--后退按钮点击事件
	 * </p>
	 * 
	 * @return void
	 */
	@Override
	public void onBackClick() {
		// Resources are released before leaving the screen.
		release();
		try {
			Intent intent = new Intent();
			Context ctx = mInflater.getContext();
			// getBackActivityName drops the top history entry and returns the one beneath it,
			// which is loaded by class name and started; a ClassNotFoundException is only printed.
			intent.setClass(ctx,
					Class.forName((String) HistoryStack.getObject()
							.getBackActivityName()));
			ctx.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能说明--释放对象
	 */
	@Override
	public void release() {
	}

	/**
	 * Cached child-row views, stored in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolderChild {
		TextView itemPhone;
		TextView itemAddr;
		TextView itemArea;
		Button btnFavo;
		Button btnDel;
		Button btnView;
		Button btnStart;
		Button btnDest;
		Button btnUpload;
	}

	class ViewHolderGroup {
		ImageView itemIcon;
		TextView itemName;
		TextView itemArea;
		TextView itemDis;
		GDImageButton btnDetail;
	}

	/**
	 * 功能说明--输出tostring
	 */
	public String toString() {
		// A fixed name, the same for every instance.
		return "HistoryExpandableListAdapter";
	}
}
