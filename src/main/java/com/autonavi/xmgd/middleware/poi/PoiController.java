/*
 * Keeps two stored point lists, saved places and destination history, and wraps map engine lookups
 * for administrative regions, POI categories and snapping a point to a road. The constructor first
 * moves any older favorite and history files from App.NAVIDATA into the app's files directory,
 * then opens one Favorite store for each. Each successful change fires FavoriteChangedNotifier
 * through one reused NotifierParam: mType 0 for favorites, 1 for history, with mObject holding the
 * change in count. The POI[] history methods (readHistory, saveToHistory, removeFromHistory,
 * removeAllHistory) work on the favorite store's secondary list, not on the history store.
 * Voice-tag search can also run in the background through VoiceTagSearchTask.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.notifier.FavoriteChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.utility.LongTimeTask;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.ADMININFO;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.CLASSINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.mek.wrapperADMININFO;
import com.meltadex.mek.wrapperCLASSINFO;
import com.meltadex.mek.wrapperROADINFO;

import java.io.File;
import java.util.ArrayList;

/**
 * POI 控制器
 */
public class PoiController extends PoiSearcher {
	/**
	 * Shared by all instances and static calls; each name lookup fills it through MEK_GetAdminInfo
	 * and then reads from it, so the returned text comes from the most recent fill.
	 */
	private static ADMININFOEX adminInfo = new ADMININFOEX();
	/**
	 * Reused for every notification; mType and mObject are rewritten just before each trigger.
	 */
	private NotifierParam notifyParam = new NotifierParam();
	private boolean isCalculateDis = false;
	
	private Favorite favorite;
	private Favorite history;
	
	public PoiController() {
		/* 将原来的收藏夹信息拷贝到/data/data/com.autonavi.xxx/files/目录下 */
		String basePath = App.getApp().getApplicationContext().getFilesDir().getAbsolutePath();
		// 收藏夹
		File tempFile=new File(App.NAVIDATA+"favorite");
		// The older file is copied and then deleted, so later constructions find nothing there and
		// skip the copy.
		if ((null !=tempFile) && (tempFile.exists())){
			Tool.copyFile(App.NAVIDATA+"favorite", basePath+"/favorite");
			tempFile.delete();
		}
		// 历史目的地
		tempFile=new File(App.NAVIDATA+"history");
		if ((null !=tempFile) && (tempFile.exists())){
			Tool.copyFile(App.NAVIDATA+"history", basePath+"/history");
			tempFile.delete();
		}
		/* 初始化收藏夹和历史目的地 */
		favorite = new Favorite(basePath+"/favorite");
		history = new Favorite(basePath+"/history");
	}
	
	/**
	 * 设定是否需要计算距当前位置的距离
	 * 
	 * @param isNeed true 是, false 不是
	 */
	public void setIsNeedCalculateDis(boolean isNeed) {
		this.isCalculateDis = isNeed;
		// The flag reaches this searcher and the favorite store; the history store is not updated.
		IsNeedCalculateDis(this.isCalculateDis);
		favorite.IsNeedCalculateDis(this.isCalculateDis);
	}
	
	public boolean getIsCalculateDis() {
		return isCalculateDis;
	}
	
	/**
	 * 读取所有收藏夹信息
	 * 
	 * @return 收藏夹信息数组
	 */
	public POI[] readFavorite() {
		return favorite.getFavorites();
	}
	
	/**
	 * 收藏一个点
	 * 将改点添加到收藏列表中
	 * 
	 * @param poi 需要添加到收藏的点，不能为空
	 * @return 失败返回false，否则返回true
	 */
	public boolean saveToFavorite(POI poi) {
		if (favorite.addFavorite(poi)) {
			// Listeners get +1; nothing is sent when the add fails.
			notifyFavoriteChanged(1);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 从收藏夹中移除一个点
	 * 
	 * @param poi 需要删除的点，不能为空
	 * @return 成功返回true，失败返回false
	 */
	public boolean removeFromFavorite(POI poi) {
		if (favorite.removeFavorite(poi)) {
			notifyFavoriteChanged(-1);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 删除收藏夹中指定位置的点信息
	 * 
	 * @param pos 需要删除点的位置
	 * @return 成功返回true，失败返回false
	 */
	public boolean removeFromFavorite(int pos) {
		if (favorite.removeFavoriteAt(pos)) {
			notifyFavoriteChanged(-1);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 移除收藏夹中所有点信息
	 * 
	 * @return 成功返回true，失败返回false
	 */
	public boolean removeAllFavorite() {
		POI[] poiArray = favorite.getFavorites();
		// An empty or missing list returns false without touching the store, so no zero-count
		// event is sent.
		if (poiArray == null || poiArray.length == 0) {
			return false;
		} else {
			// The count is read before removal, so the event carries its negative, e.g. -5 when
			// five favorites existed.
			if (favorite.removeFavoriteAt(-1)) {
				notifyFavoriteChanged(-poiArray.length);
				return true;
			} else {
				return false;
			}
		}
	}
	
	public ArrayList readLocateFavorite() {
		return favorite.readFavorites();
	}
	
	public boolean editLocateFavorite(int pos, FavoritePOI aim) {
		if (favorite.replaceFavorite(pos, aim)) {
			// 0 marks an edit that leaves the count unchanged.
			notifyFavoriteChanged(0);
			return true;
		} else {
			return false;
		}
	}
	
	public boolean editLocateFavorite(FavoritePOI src, FavoritePOI aim) {
		if (favorite.replaceFavorite(src, aim)) {
			notifyFavoriteChanged(0);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 根据语音标签在收藏夹中搜索
	 * 
	 * @param string 语音标签
	 * @return 获取搜索结果
	 */
	public POI[] searchFavoriteByVoiceTag(String string) {
		/* 读取收藏夹 */
		ArrayList sourceList = new ArrayList();
		ArrayList<FavoritePOI> desArrayList = new ArrayList<FavoritePOI>();

		// Replaces the empty list made above; a null or empty result returns null rather than an
		// empty array.
		sourceList = readLocateFavorite();
		if ((null == sourceList) || (0 == sourceList.size())) {
			return null;
		}
		int iCount = sourceList.size();
		// Match is case-insensitive and entries without a tag are skipped; a null search string
		// matches nothing, giving an empty array.
		for(int i=0; i<iCount; i++) {
			String strFavoriteTag = ((FavoritePOI)sourceList.get(i)).mVoiceTag;
			if ((strFavoriteTag != null)
					&& (strFavoriteTag.equalsIgnoreCase(string))) {
				desArrayList.add(((FavoritePOI)sourceList.get(i)));
			}
					
		}

		return desArrayList.toArray(new POI[desArrayList.size()]);
	}
	
	/**
	 * 根据语音标签在收藏夹中搜索(异步)
	 * 
	 * @param voiceTag 语音标签
	 * @return true执行请求成功，false执行请求失败
	 */
	public boolean requestSearchFavoriteByVoiceTag(String voiceTag) {
		/* 如果当前可发送新的请求并且没有其他的搜索任务在进行，则执行搜索 */
		if (mCanRequestSearch && !App.getApp().mMEKMutexLock) {
			App.getApp().mMEKMutexLock = true;
			mCanRequestSearch = false;
			
			// Listeners are told before the worker runs the search on the task.
			notifyWillStart();
			mWorker = new LongTimeTask();
			mWorker.execute(new VoiceTagSearchTask(this, voiceTag));
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 在我的位置中收藏一个点
	 * 将改点添加到我的位置中
	 * 
	 * @param poi 需要添加到收藏的点，不能为空
	 * @return 添加结果，为1时表示添加成功
	 */
	public int saveToLocateFavorite(FavoritePOI poi) {
		// Only a result of 1 fires the +1 event; any other value is passed back unchanged.
		int ret = favorite.addFavoriteIfAbsent(poi);
		if (ret == 1) {
			notifyFavoriteChanged(1);
		}
		return ret;
	}
	
	public int saveToLocateFavorite(ArrayList infoList) {
		if (infoList == null) {
			return 0;
		} else {
			// On success the event carries the list size, e.g. +3 for three entries; a null list
			// returns 0 without writing.
			int ret = favorite.writeFavorites(infoList);
			if (ret == 1) {
				notifyFavoriteChanged(infoList.size());
			}
			return ret;
		}
	}
	
	/**
	 * 从我的位置中移除一个点
	 * 
	 * @param poi 需要删除的点
	 * @return 成功返回true，失败返回false
	 */
	public boolean removeFromLocateFavorite(FavoritePOI poi) {
		if (favorite.removeMatchingFavorite(poi)) {
			notifyFavoriteChanged(-1);
			return true;
		}
		return false;
	}
	
	/**
	 * 从我的位置中移除一个点
	 * 
	 * @param pos 需要删除点的位置
	 * @return 成功返回true，失败返回false
	 */
	public boolean removeFromLocateFavorite(int pos) {
		// Uses removeFavoriteAt2, a separate method from the removeFavoriteAt used by
		// removeFromFavorite(int).
		if (favorite.removeFavoriteAt2(pos)) {
			notifyFavoriteChanged(-1);
			return true;
		}
		return false;
	}
	
	/**
	 * 移除收藏夹中所有点信息
	 * 
	 * @return 成功返回true，失败返回false
	 */
	public boolean removeAllLocateFavorite() {
		// The size is taken before clearing so the event can report the negative count.
		ArrayList infoList = favorite.readFavorites();
		if (infoList == null || infoList.size() == 0) {
			return false;
		} else {
			if (favorite.clearFavorites()) {
				notifyFavoriteChanged(-infoList.size());
				return true;
			} else {
				return false;
			}
		}
	}
	
	public ArrayList readLocateHistory() {
		return history.readFavorites();
	}
	
	public int saveToLocateHistory(FavoritePOI poi) {
		int ret = history.addFavoriteIfAbsent(poi);
		if (ret == 1) {
			notifyHistoryChanged(1);
		}
		return ret;
	}
	
	public int saveToLocateHistory(ArrayList infoList) {
		// On success the event reports 1 however many entries the list holds.
		int ret = history.writeFavorites(infoList);
		if (ret == 1) {
			notifyHistoryChanged(1);
		}
		return ret;
	}
	
	public boolean removeFromLocateHistory(FavoritePOI poi) {
		if (history.removeMatchingFavorite(poi)) {
			notifyHistoryChanged(-1);
			return true;
		}
		return false;
	}
	
	public boolean removeFromLocateHistory(int pos) {
		if (history.removeFavoriteAt2(pos)) {
			notifyHistoryChanged(-1);
			return true;
		}
		return false;
	}
	
	public boolean removeAllLocateHistory() {
		ArrayList infoList = history.readFavorites();
		if (infoList == null || infoList.size() == 0) {
			return false;
		} else {
			if (history.clearFavorites()) {
				notifyHistoryChanged(-infoList.size());
				return true;
			} else {
				return false;
			}
		}
	}
	
	public boolean editLocateHistory(int pos, FavoritePOI aim) {
		if (history.replaceFavorite(pos, aim)) {
			notifyHistoryChanged(0);
			return true;
		} else {
			return false;
		}
	}
	
	public boolean editLocateHistory(FavoritePOI src, FavoritePOI aim) {
		if (history.replaceFavorite(src, aim)) {
			notifyHistoryChanged(0);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 读取所有地址历史信息
	 * 
	 * @return 地址历史信息数组
	 */
	public POI[] readHistory() {
		// Reads the favorite store's secondary list, not the history store.
		return favorite.getSecondaryFavorites();
	}
	
	/**
	 * 将一个点信息添加到地址历史信息内
	 * 
	 * @param poi 需要添加到收藏的点，不能为空
	 * @return 失败返回false，否则返回true
	 */
	public boolean saveToHistory(POI poi) {
		if (favorite.addSecondaryFavorite(poi)) {
			notifyHistoryChanged(1);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 将一个点信息从地址历史中移除
	 * 
	 * @param poi 需要删除的点，不能为空
	 * @return 成功返回true，失败返回false
	 */
	public boolean removeFromHistory(POI poi) {
		if (favorite.removeSecondaryFavorite(poi)) {
			notifyHistoryChanged(-1);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 从地址历史中删除指定位置的地址信息
	 * 
	 * @param pos 需要删除点的位置
	 * @return 成功返回true，失败返回false
	 */
	public boolean removeFromHistory(int pos) {
		if (favorite.removeSecondaryFavorite(pos)) {
			notifyHistoryChanged(-1);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 移除地址历史中所有信息
	 * 
	 * @return 成功返回true，失败返回false
	 */
	public boolean removeAllHistory() {
		POI[] poiArray = favorite.getSecondaryFavorites();
		if (poiArray == null || poiArray.length == 0) {
			return false;
		} else {
			if (favorite.removeSecondaryFavorite(-1)) {
				notifyHistoryChanged(-poiArray.length);
				return true;
			} else {
				return false;
			}
		}
	}
	
	public int getAdminCode(GaoCoordinate coord) {
		// Resolves the administrative code from the coordinate's longitude and latitude.
		return MapEngine.MEK_GetAdmincode(coord.getLongitude(), coord.getLatitude());
	}
	
	public static String getProvinceName(int adminCode) {
		// A non-zero engine result means the buffer was filled; otherwise null is returned.
		return MapEngine.MEK_GetAdminInfo(adminCode, adminInfo) != 0 
				? Tool.getString(adminInfo.szProvName)
				: null;
	}
	
	public static String getCityName(int adminCode) {
		return MapEngine.MEK_GetAdminInfo(adminCode, adminInfo) != 0 
				? Tool.getString(adminInfo.szCityName)
				: null;	
	}
	
	public static String getDistrictName(int adminCode) {
		return MapEngine.MEK_GetAdminInfo(adminCode, adminInfo) != 0
				? Tool.getString(adminInfo.szTownName)
				: null;
	}
	
	public static String getFullName(int adminCode, int flag) {
		// flag picks the parts: 1 gives province and city, 2 city and district, any other value
		// all three.
		if (MapEngine.MEK_GetAdminInfo(adminCode, adminInfo) != 0) {
			int language = App.getApp().getSystemLanguage();
			// 语言 0 和 2 直接按省市区顺序拼接，其他语言由小到大以逗号分隔
			if (language != 0 && language != 2) {
				if (flag == 1) {
					String city = Tool.getString(adminInfo.szCityName);
					if (city == null || city.length() == 0) {
						return Tool.getString(adminInfo.szProvName);
					} else {
						return city + "," + Tool.getString(adminInfo.szProvName);
					}
				} else if (flag == 2) {
					String town = Tool.getString(adminInfo.szTownName);
					if (town == null || town.length() == 0) {
						return Tool.getString(adminInfo.szCityName);
					} else {
						return town + "," + Tool.getString(adminInfo.szCityName);
					}
				} else {
					String town = Tool.getString(adminInfo.szTownName);
					if (town == null || town.length() == 0) {
						StringBuffer sb = new StringBuffer(String.valueOf(Tool.getString(adminInfo.szCityName)));
						sb.append(",");
						sb.append(Tool.getString(adminInfo.szProvName));
						return sb.toString();
					} else {
						StringBuffer sb = new StringBuffer(town);
						sb.append(",");
						sb.append(Tool.getString(adminInfo.szCityName));
						sb.append(",");
						sb.append(Tool.getString(adminInfo.szProvName));
						return sb.toString();
					}
				}
			} else {
				// Parts are joined largest first with no separator and no check for empty names.
				if (flag == 1) {
					StringBuffer sb = new StringBuffer(String.valueOf(Tool.getString(adminInfo.szProvName)));
					sb.append(Tool.getString(adminInfo.szCityName));
					return sb.toString();
				} else if (flag == 2) {
					StringBuffer sb = new StringBuffer(String.valueOf(Tool.getString(adminInfo.szCityName)));
					sb.append(Tool.getString(adminInfo.szTownName));
					return sb.toString();
				} else {
					StringBuffer sb = new StringBuffer(String.valueOf(Tool.getString(adminInfo.szProvName)));
					sb.append(Tool.getString(adminInfo.szCityName));
					sb.append(Tool.getString(adminInfo.szTownName));
					return sb.toString();							
				}
			}
		} else {
			return null;
		}
	}
		
	public ADMININFO[] getProviceList() {
		wrapperADMININFO wrapper = new wrapperADMININFO();
		// Code 0 asks for the top level; getCityList and getDistrictList make the same call, so
		// the level depends only on the code passed.
		MapEngine.MEK_GetSubAdmin(0, wrapper);
		return wrapper.admininfo;
	}
	
	public ADMININFO[] getCityList(int adminCode) {
		wrapperADMININFO wrapper = new wrapperADMININFO();
		MapEngine.MEK_GetSubAdmin(adminCode, wrapper);
		return wrapper.admininfo;
	}
	
	public ADMININFO[] getDistrictList(int adminCode) {
		wrapperADMININFO wrapper = new wrapperADMININFO();
		MapEngine.MEK_GetSubAdmin(adminCode, wrapper);
		return wrapper.admininfo;
	}
	
	public CLASSINFO[] getMainClass() {
		wrapperCLASSINFO wrapper = new wrapperCLASSINFO();
		// Type 0 yields the top-level categories.
		MapEngine.MEK_GetClassInfo((short)0, wrapper);
		return wrapper.ci;
	}
	
	public CLASSINFO[] getSubClass(short type) {
		wrapperCLASSINFO wrapper = new wrapperCLASSINFO();
		MapEngine.MEK_GetClassInfo(type, wrapper);
		return wrapper.ci;
	}
	
	public CLASSINFO[] getSubClass(CLASSINFO classInfo) {
		// A null category returns null instead of querying the engine.
		if (classInfo == null) {
			return null;
		} else {
			return getSubClass(classInfo.nType);
		}
	}
	
	public POI getPoi(int longitude, int latitude) {
		POI ret;
		wrapperROADINFO wrapper = new wrapperROADINFO();
		// Only the first road in the wrapper is used; a count of zero or less returns null.
		if (MapEngine.MEK_GetBindRoad(wrapper, longitude, latitude, 0, 0) > 0
				&& wrapper != null) {
			ret = new POI();
			ret.lLon = wrapper.roadinfo[0].lLon;
			ret.lLat = wrapper.roadinfo[0].lLat;
			ret.lAdminCode = MapEngine.MEK_GetAdmincode(wrapper.roadinfo[0].lLon, 
					wrapper.roadinfo[0].lLat);
			ret.nPOIType = 1610;
			ret.copyName(wrapper.roadinfo[0].szRoadName);
			// A separate local ADMININFOEX is used, leaving the shared static buffer untouched;
			// the lookup result is not checked before the town name is copied.
			if (ret.lAdminCode != 0) {
				ADMININFOEX adminInfo = new ADMININFOEX();
				MapEngine.MEK_GetAdminInfo(ret.lAdminCode, adminInfo);
				ret.copyTown(adminInfo.szTownName);
			}
		} else {
			ret = null;
		}
		return ret;
	}
	
	private void notifyFavoriteChanged(int param) {
		// Type 0 tells listeners the favorite list changed.
		notifyParam.mType = 0;
		notifyParam.mObject = param;
		FavoriteChangedNotifier.getNotifier().trigger(notifyParam); 
	}
	
	private void notifyHistoryChanged(int param) {
		// Type 1 marks a history change.
		notifyParam.mType = 1;
		notifyParam.mObject = param;
		FavoriteChangedNotifier.getNotifier().trigger(notifyParam); 
	}
}
