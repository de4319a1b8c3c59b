/*
 * Builds the rows of an expandable list of saved user points. Each group row shows one
 * ASEUSERPOIEx entry's name, area and distance to the car, and its single child row holds the
 * action buttons. setContext must be called before any row is built, because mInflater is used
 * both to inflate layouts and as the Context for every intent. setASEUserPoiArray supplies the
 * list that every position indexes into. Button handlers read the group index from the button's
 * tag. They then either delegate to a hosting DspManage or hand a POI to SearchManager and start
 * an action intent after pushing a class name onto HistoryStack.
 */
package com.autonavi.xmgd.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.poimenu.AsePoiDeleteAction;
import com.autonavi.xmgd.poimenu.PoiEditAction;
import com.autonavi.xmgd.poimenu.DspUploadAction;
import com.autonavi.xmgd.poimenu.PoiShareItem;
import com.autonavi.xmgd.poimenu.PoiSetDestItem;
import com.autonavi.xmgd.poimenu.PoiSetStartItem;
import com.autonavi.xmgd.poimenu.PoiWaypointItem;
import com.autonavi.xmgd.poimenu.PoiViewMapItem;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.navigator.toc.DspEdit;
import com.autonavi.xmgd.navigator.toc.DspManage;
import com.autonavi.xmgd.navigator.toc.Map;
import com.autonavi.xmgd.navigator.toc.PoiStore;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 收藏夹Group适配器类
 */
public class GDDspExpandableListAdapter extends BaseExpandableListAdapter
					implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Ordered Class objects for the POI menu, filled once in the constructor and handed out by
	 * getPoiOperatorList; the adapter never instantiates them itself.
	 */
	private ArrayList mPoiOperatorClass = null;
	private String activityName = "";			//类的名称
	protected LayoutInflater mInflater;
	/**
	 * Raw list whose elements are cast to ASEUSERPOIEx on every access; a null list yields zero
	 * groups.
	 */
	protected ArrayList poiList;					//数组列表
	/**
	 * When true each group has exactly one child row of buttons; when false groups have no
	 * children and cannot expand into buttons.
	 */
	private boolean isExpandableChildren = true;
	/**
	 * Optional callback for the group row's detail button; while null those clicks are ignored.
	 */
	protected onClickForDetail mListener;
	
	public GDDspExpandableListAdapter() {
		// The order of additions here is the order callers see: delete, edit, view, start,
		// optional waypoint, dest, upload, optional share.
		mPoiOperatorClass = new ArrayList();
		/**
		 * poi 功能项:
		 * 删除、编辑、查看该地点、Start、Waypoint、Dest、Upload、Share
		 */

		mPoiOperatorClass.add(AsePoiDeleteAction.class);
		mPoiOperatorClass.add(PoiEditAction.class);
		mPoiOperatorClass.add(PoiViewMapItem.class);
		mPoiOperatorClass.add(PoiSetStartItem.class);

        // 已有路线且路径节点少于6个时，才可添加Waypoint
		if (MapObject.getObject().getPathObject().routeExist()) {
			PathObject.PathNode[] pNode = MapObject.getObject().getPathObject()
					.getPathNodeList();
            // Only non-null slots are counted; for example, an array with six non-null nodes gives
            // nCount 6 and the waypoint action is left out, while five gives 5 and it is added.
            int nCount = 0;
            for(PathObject.PathNode node: pNode) {
                if (null != node) {
                    nCount += 1;
                }
            }
            if (nCount < 6) {
                mPoiOperatorClass.add(PoiWaypointItem.class);
            }
		}

        mPoiOperatorClass.add(PoiSetDestItem.class);
        mPoiOperatorClass.add(DspUploadAction.class);
		
		// Share is offered only when this config flag is set.
		if (Yaho.config[5]) {
			mPoiOperatorClass.add(PoiShareItem.class);
		}
		
		
	}

	/**
	 * 全部删除
	 * @return 结果
	 */
	public boolean DeleteAllPoi() {
		// Thin public wrapper; the result and the list refresh come from onBtnDelAllClick.
		return onBtnDelAllClick();
	}

	/**
	 * 获取子item对象数据
	 * @return 子item的位置
	 */
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the boxed child position rather than a data object, so callers of getChild
		// receive an Integer.
		return childPosition;
	}

	/**
	 * 获取子item的ID
	 * @return	子item的ID
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 获取子item的绘制视图
	 * @return	子item的绘制视图
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
				
				// Reuses the holder stored in convertView's tag to skip findViewById on recycled
				// rows. Every button is tagged with groupPosition, not childPosition, because the
				// one child stands for its group's entry. Listeners are re-attached on each bind,
				// so a recycled row always acts on its current group.
				View v = null;
				ViewHolderChild childHolder;
				if (convertView == null) {
					v = mInflater.inflate(R.layout.child_item_dsp, null);
					childHolder = new ViewHolderChild(this);
					childHolder.btnEdit = (Button)v.findViewById(R.id.edit_dsp);
					childHolder.btnDel = (Button)v.findViewById(R.id.delete_dsp);
					childHolder.btnView = (Button)v.findViewById(R.id.view_dspmap);
					childHolder.btnStart = (Button)v.findViewById(R.id.setStart_dsp);
					childHolder.btnDest = (Button)v.findViewById(R.id.setDest_dsp);
					childHolder.btnUpload = (Button)v.findViewById(R.id.upload_dsp);
					v.setTag(childHolder);            
		
				} else {
					v = convertView;
					childHolder = (ViewHolderChild)v.getTag();
				}
				/**
				 * 编辑地点
				 */
				childHolder.btnEdit.setTag(Integer.valueOf(groupPosition));
				childHolder.btnEdit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Integer index = (Integer)v.getTag();
						onBtnEditClick(index.intValue());
					}
				});
				
				/**
				 * 删除地点
				 */
				childHolder.btnDel.setTag(Integer.valueOf(groupPosition));
				// Deletion goes through DspManage.confirmDelete instead of onBtnDelClick directly;
				// when the context is not a DspManage the click does nothing.
				childHolder.btnDel.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
									
							Integer index = (Integer)v.getTag();
						
						Context contextTemp = mInflater.getContext();
						
						// 单个删除
						if (contextTemp instanceof DspManage) {
							((DspManage)contextTemp).confirmDelete(index);
						}
						
					}
				});
				
				/**
				 * 查看该地点
				 */
				childHolder.btnView.setTag(Integer.valueOf(groupPosition));
				childHolder.btnView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Integer index = (Integer)v.getTag();
						onBtnViewClick(index.intValue());
					}
				});
				
				/**
				 * 设置起点
				 */
				childHolder.btnStart.setTag(Integer.valueOf(groupPosition));
				childHolder.btnStart.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Integer index = (Integer)v.getTag();
						onBtnStartClick(index.intValue());
					}
				});
				
				/**
				 * 设置终点
				 */
				childHolder.btnDest.setTag(Integer.valueOf(groupPosition));
				childHolder.btnDest.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Integer index = (Integer)v.getTag();
						onBtnDestClick(index.intValue());
					
					}
				});
				
				
				/**
				 * 上传地点
				 */
				childHolder.btnUpload.setTag(Integer.valueOf(groupPosition));
				// Passes the list entry itself, not a copy or index, to DspManage.uploadDsp; no
				// action when hosted elsewhere.
				childHolder.btnUpload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Integer index = (Integer)v.getTag();
						Context contextTemp = mInflater.getContext();
						if (contextTemp instanceof DspManage) {
							DspManage manage = (DspManage)contextTemp;
							
							manage.uploadDsp((ASEUSERPOIEx)poiList.get(index.intValue()));
						}
					}
				});
				return v;
			
	}
	
	/**
	 * 获取子item的个数
	 * @return 子item的个数
	 */
	public int getChildrenCount(int groupPosition) {
		// Ignores groupPosition, so every group has the same child count.
		if (this.isExpandableChildren) {
			return 1;
		} else {
			return 0;
		}
		
	}

	/**
	 * 获取父item对象数据
	 * @return 父item对象数据
	 */
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取父item的个数
	 * @return 父item的个数
	 */
	public int getGroupCount() {
		// Guards against setASEUserPoiArray never having been called or having been given null.
		if (null == poiList) {
			return 0;
		}
		else {
			return poiList.size();
		}

	}

	/**
	 * 获取父item的ID
	 * @return	父item的ID
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取父item的绘制视图
	 * @return	父item的绘制视图
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Uses the same holder-in-tag pattern as getChildView; text, distance and the detail
		// listener are rebound on every call, so recycled views show the current entry.
		View v = null;
		ViewHolderGroup groupHolder;
		//判断convertView是否为空
		if (convertView == null) {
			//加载布局
			v = mInflater.inflate(R.layout.group_item_poiinfo, null);
			groupHolder = new ViewHolderGroup(this);
			groupHolder.itemIcon = (ImageView)v.findViewById(R.id.item_icon);
			groupHolder.itemName = (TextView)v.findViewById(R.id.item_text);
			groupHolder.itemArea = (TextView)v.findViewById(R.id.item_area);
			groupHolder.itemDis = (TextView)v.findViewById(R.id.item_dis);
			
			groupHolder.btnDetail = (GDImageButton)v.findViewById(R.id.btn_detail);
			v.setTag(groupHolder);            

		} else {
			v = convertView;
			groupHolder = (ViewHolderGroup)v.getTag();
		}
		
		/* 加载图片, 群组中的图片相同 */
		groupHolder.itemIcon.setBackgroundResource(R.drawable.list_dsp_icon);
		groupHolder.itemName.setText(Tool.getString(((ASEUSERPOIEx)poiList
				.get(groupPosition)).mASEUserPoi.szName));

		// A focusable button inside a list row would take focus from the row, which keeps the row
		// itself from being clicked to expand.
		groupHolder.btnDetail.setFocusable(false);
		
		groupHolder.btnDetail.setTag(Integer.valueOf(groupPosition));
		groupHolder.btnDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 获取当前选择的子view的index
				Integer index = (Integer)v.getTag();
				if (null != mListener) {
					mListener.onClick(index);
				}
				
			}
		});
		
		//添加地址
		groupHolder.itemArea.setText(Tool.getString(((ASEUSERPOIEx)poiList
				.get(groupPosition)).mASEUserPoi.szAreaName));

		String distance = null;
		String distanceUnit = null;
		SearchManager searchMgr = SearchManager.getInstance();
		// The result is treated as metres by the formatting below.
		int dist = searchMgr.distanceToCar(((ASEUSERPOIEx)poiList
				.get(groupPosition)).mASEUserPoi.stPH.lLon, ((ASEUSERPOIEx)poiList
				.get(groupPosition)).mASEUserPoi.stPH.lLat);
		
		// Example: 1234 becomes 1.234 and is formatted by "####.0" as "1.2", shown as "1.2km";
		// 1000 shows "1.0km"; 999 stays "999m".
		if (dist >= 1000) {
			distance = new DecimalFormat("####.0").format((float) ((float) dist / 1000.0));
			distanceUnit = "km";
		} else {
			distance = String.valueOf(dist);
			distanceUnit = "m";
		}
		
		//距离我+单位
		groupHolder.itemDis.setText(distance + distanceUnit);
		
		return v;
	}

	/**
	 *
	 * 功能描述：所用列表项的类型
	 * 
	 */
	public ArrayList getPoiOperatorList(){
		return mPoiOperatorClass;
	}
	
	/**
	 *
	 * 功能描述：获取是否可以展开子项
	 *返回是否展开子项
	 */
	public boolean getsExpandableChild() {
		// Exposes the flag set by setIsExpandableChild.
		return this.isExpandableChildren;
	}
	
	
	/**
	 * 指出是否在改变基本底层数据的情况下，child 和 group 的Id保持不变
	 * @return 不保持不变
	 */
	public boolean hasStableIds() {
		// Ids are plain positions, so they shift whenever the list changes.
		return false;
	}

	/**
	 * 如果要设置子视图响应点击事件，需要返回true
	 * @return	返回false
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable as list items; their buttons handle clicks on their own.
		return false;
	}
	
	/**
	 * 返回键
	 */
	public void onBackClick() {
		// Calls release first, then launches the activity whose class name HistoryStack reports.
		// If that name cannot be resolved the exception is printed and no navigation happens.
		release();
		try{
		//获取上一个页面
		String packName = (String)HistoryStack.getObject().getBackActivityName();
		Intent in = new Intent();
		Context contextTemp = mInflater.getContext();

		in.setClass(contextTemp, Class.forName(packName));
		//启动界面
		contextTemp.startActivity(in);
		} catch ( ClassNotFoundException cex ) {
			cex.printStackTrace();
		}
	}
	
	/**
	 * 单击删除全部按钮
	 * @return true
	 * 			正确删除
	 * 			false
	 * 			删除有错误
	 */
	protected boolean onBtnDelAllClick () {
		// On success the adapter adopts the manager's list and refreshes; on failure poiList and
		// the UI are left untouched.
		boolean result = false;
		if (ASEUserPoiExManage.getManage().clear()) {
			result = true;
			setASEUserPoiArray(ASEUserPoiExManage.getManage().getList());
			
			// 通知到UI
			this.notifyDataSetChanged();
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 单击删除按钮
	 * @return 	true
	 * 				删除正确
	 * 			false
	 * 				删除错误
	 */
	public boolean onBtnDelClick(int idx) {
		// A non-null return from delASEUserPoi means success. poiList is reloaded from the manager
		// before DspManage is told to drop row idx and update, and only then is the adapter
		// notified, so the list and views stay in step.
		if (null != ASEUserPoiExManage.getManage().delASEUserPoi(idx)) {
			poiList = ASEUserPoiExManage.getManage().getList();
			Context contextTemp = mInflater.getContext();
			
			// 单个删除操作
			if (contextTemp instanceof DspManage) {
				DspManage manage = (DspManage)contextTemp;
				manage.removeItem(idx);
				manage.updateViews();
			}
			
			// 通知到UI
			this.notifyDataSetChanged();
			

			return true;
		}
		
		return false;
	}
	
	/** 
	 * 设置终点
	 * @param idx 
	 * 			选项ID
	 */
	protected void onBtnDestClick(int idx) {
		// Prefers the stored POI matching these coordinates and otherwise builds one from them.
		// The user entry's name always overwrites the POI's name. The POI must be set on
		// SearchManager before the intent starts, since the intent itself carries no data.
		POI poi = new PoiStore().getFavorite(((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLon, ((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLat);
		
		if (null == poi) {
			poi = new POI();
			poi.lLon = ((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLon; 
			poi.lLat = ((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLat;
		}
		poi.copyName(((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.szName);		
		
		SearchManager.getInstance().setSelectedPoi(poi);
		
		Intent in = new Intent();
		in.setAction("com.autonavi.xmgd.toc.action.setDest");
		Context context = mInflater.getContext();
		// Map's class name is recorded on the history stack before the implicit setDest action is
		// launched.
		HistoryStack.getObject().push(Map.class.getName());
		context.startActivity(in);
	}
	
	/** DSP编辑
	 * @param viewIdx 
	 * 			选项ID
	 */
	protected void onBtnEditClick(int viewIdx) {
		// Stores the chosen entry on the manager before starting DspEdit, which receives nothing
		// through the intent. The current activity is then finished, and DspEdit's name is pushed
		// onto HistoryStack.
		ASEUserPoiExManage.getManage().setDsp(
				(ASEUSERPOIEx)poiList.get(viewIdx));
		
		Context contextTemp = mInflater.getContext();
		Intent in = new Intent(contextTemp, DspEdit.class);
		HistoryStack.getObject().push(DspEdit.class.getName());
		contextTemp.startActivity(in);
		
		if (contextTemp instanceof Activity) {
			((Activity)contextTemp).finish();
		}
		

		
	}
	
	/**
	 *	设置起点 
	 * @param	idx 
	 * 				选择项
	 */
	protected void onBtnStartClick(int idx) {
		// Same lookup-or-build flow as onBtnDestClick, but launches the setStart action.
		POI poi = new PoiStore().getFavorite(((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLon, ((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLat);
		
		if (null == poi) {
			poi = new POI();
			poi.lLon = ((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLon;  
			poi.lLat = ((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLat; 	
		}
		
		// 设置起点name
		poi.copyName(((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.szName);		
		SearchManager.getInstance().setSelectedPoi(poi);
		
		
		Intent in = new Intent();
		in.setAction("com.autonavi.xmgd.toc.action.setStart");
		Context context = mInflater.getContext();
		HistoryStack.getObject().push(Map.class.getName());
		context.startActivity(in);
	}
	
	/** 
	 * 查看地图
	 * @param idx 
	 * 			选项ID
	 */
	protected void onBtnViewClick(int idx) {
		// 在地图上显示此地点
		POI poi = new PoiStore().getFavorite(((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLon, ((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLat);
		// Fallback POI carries only coordinates; the name is copied next, as in the start and
		// destination handlers.
		if (null == poi) {
			poi = new POI();
			poi.lLon = ((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLon; 
			poi.lLat = ((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.stPH.lLat; 
		}
		
		poi.copyName(((ASEUSERPOIEx)poiList.get(idx)).mASEUserPoi.szName);
		
		// 设置选中的地点
		SearchManager.getInstance().setSelectedPoi(poi);
		
		Intent in = new Intent();
		// Same flow as onBtnDestClick, but launches the showMap action.
		in.setAction("com.autonavi.xmgd.toc.action.showMap");
		Context context = mInflater.getContext();
		HistoryStack.getObject().push(Map.class.getName());
		context.startActivity(in);

	}
	
	/**
	 * 资源释放
	 */
	public void release() {
		
	}
	
	
	
	/**
	 * 设置ASEUserPoiEx动态数组
	 * @param list	ASEUserPoiEx动态数组
	 */
	public void setASEUserPoiArray(ArrayList list) {
		// Stores the reference without notifying; callers must call notifyDataSetChanged
		// themselves for the rows to refresh.
		poiList = list;
	}
	
	/**
	 * 设置类的名称
	 * @param actiName 类的名称
	 */
	public void setActivityName(String actiName) {
		this.activityName = actiName;
	}
	
	
	/**
	 *
	 * 功能描述：设置视图的Context
	 *
	 */
	public void setContext(Context context) {
		// Must be called before any row is built or clicked, since mInflater supplies both
		// inflation and the Context for intents and DspManage checks.
		mInflater = LayoutInflater.from(context);
		
	}
	
	
	
	/**
	 *
	 * 功能描述：设置详情按钮的点击监听
	 *
	 */
	public void setDetailListener(onClickForDetail l) {
		// Pass null to stop forwarding detail clicks.
		mListener = l;
		
	}
	
	public void setIsExpandableChild(boolean isExpandableChild) {
		// Takes effect on the next layout pass; callers need to notify the adapter so the list
		// re-queries child counts.
		this.isExpandableChildren = isExpandableChild;
	}
	
	/**
	 * （打印查看使用）
	 * @return exName 类的名称
	 */
	public String toString() {
		// Returns a fixed label rather than any state of the adapter.
		String exName = "BaseExpandableListAdapter";
		return exName;
	}

	/**
	 * 详情按钮点击回调
	 */
	public interface onClickForDetail {
		/**
		 * Receives the group position taken from the detail button's tag.
		 */
		public void onClick(int position);
	}

	/**
	 * Caches the six button lookups for one inflated child view and is kept in that view's tag.
	 */
	static class ViewHolderChild {
		final GDDspExpandableListAdapter adapter;
		
		Button btnEdit;
		Button btnDel;
		Button btnView;
		Button btnStart;
		Button btnDest;
		Button btnUpload;
		
		ViewHolderChild(GDDspExpandableListAdapter adapter) {
			this.adapter = adapter;
		}
	}

	/**
	 * Caches the icon, text views and detail button of one inflated group view and is kept in that
	 * view's tag.
	 */
	static class ViewHolderGroup {
		final GDDspExpandableListAdapter adapter;
		
		ImageView itemIcon;
		TextView itemName;
		TextView itemArea;
		TextView	itemDis;
		GDImageButton btnDetail;
		
		ViewHolderGroup(GDDspExpandableListAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
