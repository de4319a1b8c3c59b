/*
 * Adapter for an expandable list of POIs held in poiList, where each POI is one group and each
 * group has one child or none depending on isExpandableChildren. The group and child view methods
 * return null here, so rows are drawn only by methods that override them. Button handlers act on a
 * POI by its index. They store the POI in the SearchManager singleton, push the next screen's
 * class name on HistoryStack, and start an activity through the Context taken from mInflater. For
 * this reason setContext must be called before any handler, because mInflater is null until then.
 * Deleting a single favorite or history entry reloads poiList from SearchManager and notifies the
 * list.
 */
package com.autonavi.xmgd.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.autonavi.xmgd.middleware.poi.FavoritePOI;
import com.autonavi.xmgd.navigator.toc.FavoriteEdit;
import com.autonavi.xmgd.navigator.toc.Map;
import com.autonavi.xmgd.navigator.toc.SearchResult;
import com.autonavi.xmgd.navigator.toc.PoiStore;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

import java.io.Serializable;
import java.util.ArrayList;

public class GDExpandableListAdapter extends BaseExpandableListAdapter implements Serializable{
	private static final long serialVersionUID = 1L;

	public interface onClickForDetail
	{
	    public abstract void onClick(int index);
	}

	/**
	 * These values match the meanings of sortIndex, but setsortIndex stores any int without
	 * checking it against them.
	 */
	public static final int NOSORT=0;
	public static final int SORTNAME=1;
	public static final int SORTDIS=2;
	
	protected int[][] menuArray = null;
	/**
	 * list点击事件接口
	 * */
	protected onClickForDetail mListener;
	/**
	 * 用于设定LayoutInflater
	 * */
	public LayoutInflater mInflater;
	/**
	 * 0标示不排序
	 * 1标示按名称排序
	 * 2标示按距离排序
	 * */
	private int sortIndex=0;
	/**
	 * POI操作类列表
	 * */
	protected ArrayList mPoiOperatorClass = null;
	
	private int titleNameId=0;
	public int getTitleNameId() {
		return titleNameId;
	}
	
	/**
	 * Read by getChildrenCount: true gives every group one child and false gives none.
	 */
	private boolean isExpandableChildren = true;
	/**
	 * 判断是否是第一次设定POI
	 * */
	private boolean isFirstSetPoi=true;
	/**
	 * list中所显示的POI
	 * */
	public POI[] poiList;
	/**
	 * activity名称
	 * */
	private String activityName="com.autonavi.xmgd.navigator.toc.SearchResult";

	/**
	 * 构造函数
	 * */
	public GDExpandableListAdapter(){
		super();
		mPoiOperatorClass = new ArrayList();
	}

	public int[][] getMenuArray() {
		return menuArray;
	}

	public void setsortIndex(int index){
		this.sortIndex=index;
	}

	public int getsortIndex(){
		return this.sortIndex;
	}
	/**
	 * Get the poi operator list
	 * @return ArrayList
	 */
	public ArrayList getPoiOperatorList()
	{
		return mPoiOperatorClass;
	}

	/**
	 * 返回上一个activity
	 *
	 */
	public void onBackClick(){
		// release() runs before any navigation, so an override of it is done before the back
		// activity starts.
		release();
		try
		{ 
			Intent intent = new Intent();
			Context context = mInflater.getContext();
			// The back target is a class name from HistoryStack, resolved by reflection. If no
			// such class exists, the exception is printed and no activity is started.
			intent.setClass(context, Class.forName((String) HistoryStack.getObject().getBackActivityName()));

			context.startActivity(intent);
		}
		catch(ClassNotFoundException e)
		{   
			e.printStackTrace();   
		}   


	}
	public void setActivityName(String ActivityName){
		activityName = ActivityName;
	}
	
	public void setIsExpandableChild(boolean isExpandable) {
		isExpandableChildren = isExpandable;
	}

	public boolean getsExpandableChild() {
		return isExpandableChildren;
	}

	/**
	 * 释放资源，每次跳转前一定调用
	 * */
	public void release()
	{		
	}
	/**
	 * Set context 
	 */
	public void setContext(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setDetailListener(onClickForDetail listener) {
		mListener = listener;
	}

	/**
	 * 添加到收藏夹功能
	 */
	protected int onBtnAddFavoClick(int index){
		//如果超过200个，不允许添加，返回－1
		if(SearchManager.getInstance().getFavoriteCount() >= 200){
			return -1;
		}
		// With 200 or more stored favorites, -1 is returned before any PoiStore is created.
		// Otherwise the result of addFavorite is returned unchanged. The index must lie within
		// poiList.
		return new PoiStore().addFavorite(poiList[index]);
	}
	
	protected int onBtnAddFavoClick(POI poi){
		//如果超过200个，不允许添加，返回－1
		if(SearchManager.getInstance().getFavoriteCount() >= 200){
			return -1;
		}
		return new PoiStore().addFavorite(poi);
	}

	public boolean onBtnDelFavoriteClick(int index)
	{
		boolean result=false;
		PoiStore fdbe = new PoiStore();
		// If removal fails, nothing else changes and false is returned. On success, poiList is
		// replaced by the reloaded favorites from SearchManager rather than edited in place, so it
		// reflects storage after the delete.
		if(fdbe.removeFavorite(index))
		{
			SearchManager fmgr = SearchManager.getInstance();
			fmgr.loadFavorites();
			poiList = fmgr.getPois();
			Context context = mInflater.getContext();
			// Only a SearchResult host is told to drop the same index and refresh; any other
			// context relies on notifyDataSetChanged alone.
			if(context instanceof SearchResult){
				SearchResult activity = (SearchResult)context;
				activity.removeItem(index);
				activity.refreshList();
			}
			
			notifyDataSetChanged();
			result = true;
		}
		return result;
	}
	
	protected boolean onBtnDelAllFavo(){
		boolean result = false;
		PoiStore fdbe = new PoiStore();
		// Only storage is cleared. poiList still holds the old entries and no change is notified,
		// so the shown list stays as it was.
		result = fdbe.clearFavorites();
		return result;
	}

	
	
	public boolean onBtnDelHistoryClick(int index)
	{
		boolean result=false;
		PoiStore fdbe = new PoiStore();
		// Same flow as favorite deletion, but it reloads history into poiList.
		if(fdbe.removeHistory(index))
		{
			SearchManager fmgr = SearchManager.getInstance();
			fmgr.loadHistory();
			poiList = fmgr.getPois();
			Context context = mInflater.getContext();
			if(context instanceof SearchResult){
				SearchResult activity = (SearchResult)context;
				activity.removeItem(index);
				activity.refreshList();
			}
			
			notifyDataSetChanged();
			result = true;
		}
		return result;
	}
	
	protected boolean onBtnDellAllHistory(){
		boolean result = false;
		PoiStore fdbe = new PoiStore();
		// Like onBtnDelAllFavo, this leaves poiList and the list view untouched.
		result = fdbe.clearHistory();
		return result;
	}
	public void onBtnStartClick(int index) {
		SearchManager fmngr = SearchManager.getInstance();
		// The chosen POI goes through SearchManager to the activity started by the intent, not
		// through intent extras.
		fmngr.setSelectedPoi(poiList[index]);
		Intent intent = new Intent();
		// The target is found by action string, not by class, so the activity that declares this
		// action handles it. Unlike the edit and view handlers, the current activity is not
		// finished.
		intent.setAction("com.autonavi.xmgd.toc.action.setStart");
		Context context = mInflater.getContext();
		HistoryStack.getObject().push(Map.class.getName());
		context.startActivity(intent);
	}

	public void onBtnDestClick(int index) {
		SearchManager fmngr = SearchManager.getInstance();
		fmngr.setSelectedPoi(poiList[index]);
		Intent intent = new Intent();
		intent.setAction("com.autonavi.xmgd.toc.action.setDest");
		Context context = mInflater.getContext();
		HistoryStack.getObject().push(Map.class.getName());
		context.startActivity(intent);
	}

	protected void onBtnFavoriteEditClick(POI poi) {
		// The cast throws ClassCastException if the POI is not a FavoritePOI.
		SearchManager.getInstance().setFavoritePoi((FavoritePOI)poi);
		Intent intent = new Intent();
		Context context = mInflater.getContext();
		intent.setClass(context, FavoriteEdit.class);
		HistoryStack.getObject().push(FavoriteEdit.class.getName());
		context.startActivity(intent);
		// Finishing the current activity after starting FavoriteEdit removes it from the task, so
		// back does not return to this list.
		if(context instanceof Activity){
			((Activity)context).finish();
		}
	}
	
	protected void onBtnFavoriteEditClick(int index) {
		SearchManager fmngr = SearchManager.getInstance();
		fmngr.setFavoritePoi((FavoritePOI)poiList[index]);
		Intent intent = new Intent();
		Context context = mInflater.getContext();
		intent.setClass(context, FavoriteEdit.class);
		HistoryStack.getObject().push(FavoriteEdit.class.getName());
		context.startActivity(intent);
		if(context instanceof Activity){
			((Activity)context).finish();
		}
	}

	public void onBtnViewClick(int index) {
		Intent intent = new Intent();
		intent.setAction("com.autonavi.xmgd.toc.action.showMap");
		SearchManager fmngr = SearchManager.getInstance();
		// The selected POI is handed over through SearchManager before the showMap action starts.
		fmngr.setSelectedPoi(poiList[index]);
		Context context = mInflater.getContext();
		HistoryStack.getObject().push(Map.class.getName());
		context.startActivity(intent);
		if(context instanceof Activity){
			((Activity)context).finish();
		}
	}

	/**
	 * 删除所有poi
	 * */
	public boolean DeleteAllPoi() 
	{
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children and groups are identified only by their position, and hasStableIds reports
		// false, so ids change when poiList changes.
		return Integer.valueOf(childPosition);
	}
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,	boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}
	@Override
	public int getChildrenCount(int groupPosition) {	
		return (isExpandableChildren) ? 1 : 0;
	}
	@Override
	public Object getGroup(int groupPosition) {
		return Integer.valueOf(groupPosition);
	}
	@Override
	public int getGroupCount() {
		// A null poiList yields zero groups instead of failing.
		return poiList == null ? 0 : poiList.length;
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {

		return null;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * 设置POI列表，刷新数据
	 */
	public void setPoiArray(POI[] list){
		// The first call only stores the array. Each later call also calls notifyDataSetChanged so
		// an attached list redraws. Both branches keep the caller's array reference.
		if(isFirstSetPoi){
			poiList = list;
			isFirstSetPoi = false;
		}else{
			poiList = list;
			notifyDataSetChanged();
		}
	}

	public String toString(){
		return "GDExpandableListAdapter";
	}

	public void setTitleNameId(int id){
		titleNameId=id;
	}
}
