/*
 * Keeps search state shared across screens in a lazily created singleton: the current POI result
 * array, selections, page and area indexes, saved Bundles, the favorites list and loaded plugins.
 * The synchronous around search and the load methods replace the pois array, which getPois,
 * getPoiCount and getResultType then read; the request methods only submit work to the
 * PoiController. Construction subscribes to favorite-change events, reads favorites and loads
 * around-search plugins. release reverses this and clears the singleton, so the next getInstance
 * builds a fresh manager. The sort methods reorder a caller's POI array in place using the two
 * distance comparators.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.ContentResolver;
import android.os.Bundle;

import com.autonavi.xmgd.contact.ContactsTool;
import com.autonavi.xmgd.contact.ContactsTool5;
import com.autonavi.xmgd.controls.GDExpandableListAdapter;
import com.autonavi.xmgd.controls.PluginAndLock;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.notifier.FavoriteChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.plugin.PluginManager;
import com.autonavi.xmgd.middleware.plugin.PluginWrapper;
import com.autonavi.xmgd.middleware.plugin.interfaces.ICustomizedAroundPlugin;
import com.autonavi.xmgd.middleware.poi.FavoritePOI;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.meltadex.mek.CLASSINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * 单例搜索类，用于管理搜索的各种事务
 */
public final class SearchManager implements Notifier.IEventListener {

    /** 单一实例 */
    private static SearchManager instance = null;

    /** 最近一次搜索或读取得到的POI结果 */
    private POI[] pois = null;

    /** 搜索模式 */
    private int searchMode = 0;

    /** 最近一次读取的子分类 */
    private CLASSINFO[] classInfos = null;

    /** 搜索控制器 */
    private PoiController poiController = new PoiController();

    /** 保存的收藏参数 */
    private FavoritePOI favoritePoi = null;

    /** 用户选中的搜索结果index */
    private int selectedIndex = 0;

    /** 当前绑定的适配器 */
    private GDExpandableListAdapter adapter;

    /** 城市信息 */
    private Bundle cityBundle;

    /** 当前的页面号 */
    private int pageIndex = 0;

    /** 当前用户选中的POI */
    private POI selectedPoi = null;

    /** 用户选中的区域编号 */
    private int areaIndex = 0;

    /** 读取到的收藏或历史记录 */
    private ArrayList locateList = new ArrayList();

    /** 当前Bundle */
    private Bundle currentBundle = null;

    /** 用于备份和恢复Bundle的Stack */
    private Stack bundleStack = new Stack();

    /** 选中POI的详细信息 */
    private Bundle detailBundle;

    /** 路线计算参数 */
    private Bundle routeBundle;

    /** 界面状态 */
    private Bundle stateBundle;

    /** 收藏夹 */
    private ArrayList favorites = new ArrayList();

    /** 已加载的周边搜索插件 */
    private ArrayList plugins = new ArrayList();

    /** 私有构造函数 */
    private SearchManager() {
        // 设置无需计算距离
        poiController.setIsNeedCalculateDis(false);
        // Subscribing here lets onEventOccured keep favorites current for as long as the instance
        // lives; release removes the subscription.
        FavoriteChangedNotifier.getNotifier().addListener(this);

        // The initial read fills favorites before any change event arrives, so getFavoriteCount is
        // meaningful straight after construction.
        favorites = poiController.readLocateFavorite();

        // 初始化插件
        PluginManager manager = PluginManager.getManager(App.getApp().getApplicationContext());
        // Plugins are looked up by the around-plugin interface name; a null list skips loading
        // entirely and leaves plugins empty.
        List pluginWrapperList = manager.queryPlugin(ICustomizedAroundPlugin.class.getName());

        if (null != pluginWrapperList) {
            final int size = pluginWrapperList.size();
            PluginWrapper wrapper = null;
            int pluginId;
            for (int i = 0; i < size; ++i) {
                wrapper = (PluginWrapper) pluginWrapperList.get(i);
                pluginId = wrapper.load(App.getApp().getApplicationContext());
                // Only plugins whose load returns a nonzero id are kept, each paired with its
                // wrapper so that release can unload it later.
                if (0 != pluginId) {
                    plugins.add(new PluginAndLock(pluginId, wrapper));
                }
            }
        }
    }

    /**
     * 计算指定点到车位的距离
     * 
     * @param lLon
     * @param lLat
     * @return 返回距离
     */
    public static int distanceToCar(int lLon, int lLat) {
        // Reads the car position into a fresh coordinate and returns the engine's distance from
        // (lLon, lLat) to it. Each call reads the position anew, and nothing is cached.
        GaoCoordinate gdCoor = new GaoCoordinate(0, 0);

        MapObject.getObject().getCarCenter(gdCoor);
        return MapEngine.MEK_CalcDistance(lLon, lLat, gdCoor.getLongitude(), gdCoor.getLatitude());
    }

    /**
     * 获取单一实例，用于获得搜索结果及外部调用
     * 
     * @return
     */
    public static SearchManager getInstance() {
        // Creates the instance on the first call, and again on the first call after release has
        // cleared it.
        if (null == instance) {
            instance = new SearchManager();
        }
        return instance;
    }

    /**
     * 组建POI
     * 
     * @param resolver
     * @return
     */
    private static POI[] buildPois(ContentResolver resolver) {
        // Returns null when the contact list is null. When contacts exist but none convert, it
        // returns an empty array.
        ArrayList contacts = ContactsTool.getInstance().getContacts(resolver);

        if (null != contacts) {
            final int size = contacts.size();

            ContactsTool5.ContactPosition item;
            ArrayList tempList = new ArrayList();

            for (int i = 0; i < size; i++) {
                try {
                    // An exception for one contact, such as a failed cast or an unsupported
                    // encoding, is swallowed and that contact is skipped, so the result can be
                    // shorter than the contact list.
                    item = (ContactsTool5.ContactPosition) contacts.get(i);

                    int longitude = item.lon;
                    int latitude = item.lat;

                    POI poi = new POI();
                    poi.lLon = longitude;
                    poi.lLat = latitude;

                    // 行政编码
                    GaoCoordinate nPt = new GaoCoordinate(longitude, latitude);
                    // A new PoiController is created for each contact only to look up the admin
                    // code for that contact's coordinates.
                    PoiController poiController = new PoiController();
                    poi.lAdminCode = poiController.getAdminCode(nPt);

                    // 名称
                    byte[] name = null;
                    if (null != item.getText()) {
                        // Names are encoded as GBK and copied into the fixed szName buffer, cut to
                        // the shorter length. For example, a 40-byte name and a 32-byte buffer
                        // keep the first 32 bytes.
                        name = item.getText().getBytes("gbk");

                        int minLen = Math.min(poi.szName.length, name.length);
                        for (int j = 0; j < minLen; j++) {
                            poi.szName[j] = name[j];
                        }
                    }

                    // 电话号
                    byte[] telephone = null;
                    if (null != item.getPhone()) {
                        // Phone numbers are encoded with the platform default charset and cut to
                        // szTel's length in the same way.
                        telephone = item.getPhone().getBytes();

                        int minLen = Math.min(poi.szTel.length, telephone.length);
                        for (int j = 0; j < minLen; j++) {
                            poi.szTel[j] = telephone[j];
                        }
                    }

                    tempList.add(poi);

                } catch (Exception e) {
                }
            }

            // Copying into an exact-size array makes the returned length equal the number of
            // contacts that converted.
            final int paramSize = tempList.size();
            POI[] params = new POI[paramSize];

            for (int i = 0; i < paramSize; i++) {
                params[i] = (POI) tempList.get(i);
            }
            return params;
        }

        return null;
    }

    /**
     * 加载常用地点
     * 
     * @param resolver
     * @return
     */
    public int loadPois(ContentResolver resolver) {
        // Replaces the current result with the contact-derived POIs and returns their count, or 0
        // when the contact list was null.
        pois = buildPois(resolver);
        return null == pois ? 0 : pois.length;
    }

    /**
     * 周边搜索
     * 
     * @param nPt 指定查找点
     * @param lRadius 查找半径
     * @param lCount 返回最大数量
     * @param mode 未使用
     * @return 结果条数
     */
    public int searchAround(GaoCoordinate nPt, int lRadius, int lCount, boolean mode) {
        // Runs a synchronous around search with the given radius and count; mode is not passed on.
        // A null result clears pois and gives 0.
        pois = poiController.searchByAround(nPt, lRadius, 0, lCount, false);
        return (null != pois) ? pois.length : 0;
    }

    /**
     * 释放内存
     */
    public void release() {
        // The singleton is cleared first, so a later getInstance builds a new manager; this object
        // still unsubscribes and unloads its plugins.
        instance = null;

        FavoriteChangedNotifier.getNotifier().removeListener(this);

        // 关闭插件
        if (null != plugins) {
            final int pluginSize = plugins.size();
            for (int i = 0; i < pluginSize; ++i) {
                PluginAndLock pluginAndLock = (PluginAndLock) plugins.get(i);
                // Each plugin is unloaded using the mLock value stored alongside it when it was
                // loaded.
                pluginAndLock.mPlugin.unload(pluginAndLock.mLock); // 卸载插件
            }
        }
    }

    /**
     * 设置当前的Bundle，保存其副本
     * 
     * @param bundle
     */
    public void setCurrentBundle(Bundle bundle) {
        // A clone is kept, so later puts on the caller's Bundle do not alter the saved state; null
        // clears it.
        if (null == bundle) {
            currentBundle = null;
        } else {
            currentBundle = (Bundle) bundle.clone();
        }
    }

    /**
     * 改变SearchManager用于绑定数据的适配器
     * 
     * @param adapter
     */
    public void setAdapter(GDExpandableListAdapter adapter) {
        // Changing the adapter resets selectedIndex and pageIndex to 0, since positions in the old
        // data no longer apply.
        this.adapter = adapter;
        selectedIndex = 0;
        pageIndex = 0;
    }

    /**
     * 设置搜索进度监听器
     * 
     * @param listener 进度监听器
     */
    public void setProgressListener(IProgressListener listener) {
        poiController.setListener(listener);
    }

    /**
     * 保存收藏参数的副本
     * 
     * @param param
     */
    public void setFavoritePoi(FavoritePOI param) {
        // Keeps the copy returned by myClone rather than the caller's object; a null param throws
        // NullPointerException.
        this.favoritePoi = param.myClone();
    }

    /**
     * 设置选中的POI
     * 
     * @param poi
     */
    public void setSelectedPoi(POI poi) {
        this.selectedPoi = poi;
    }

    /**
     * 设置搜索到的poi
     * 
     * @param poi
     */
    public void setPois(POI[] poi) {
        // Stores the array reference as given, without copying it.
        this.pois = poi;
    }

    /**
     * 设置区域编号
     * 
     * @param index 当前的区域编号
     * @return 设置是否成功
     */
    public boolean setSearchArea(int index) {
        // Only the controller's area is changed; areaIndex is a separate field that is set through
        // setAreaIndex.
        return poiController.setSearchArea(index);
    }

    /**
     * 混合搜索请求
     * 
     * @param keyword 搜索关键字
     * @return 提交是否成功
     */
    public boolean searchByMixed(String keyword) {
        return poiController.requestSearchByMixed(keyword);
    }

    /**
     * 获取指定分类的子分类
     * 
     * @param classCode 分类标识符
     */
    public CLASSINFO[] loadSubClasses(short classCode) {
        classInfos = poiController.getSubClass(classCode);
        return classInfos;
    }

    /**
     * 按lDistance由远到近排列
     */
    public int sortByDistance(POI[] msg) {
        // Sorts the given array in place, largest lDistance first. Null or single-element arrays
        // are left untouched, and the return value is always 0.
        if (msg != null && msg.length > 1) {
            Arrays.sort(msg, new PoiDistanceComparator(this));
        }
        return 0;
    }

    /**
     * 设置搜索界面焦点号
     * 
     * @param selectedIndex 当前用户选择的index
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 将Bundle压栈备份
     * 
     * @param bundle
     */
    public void pushBundle(Bundle bundle) {
        if (null == bundleStack)
            bundleStack = new Stack();
        else
            bundleStack.push(bundle);
    }

    /**
     * 周边搜索请求
     * 
     * @param nPt 指定查找点
     * @param lRadius 查找半径
     * @return 提交是否成功
     */
    public boolean requestSearchAround(GaoCoordinate nPt, int lRadius, int lCount, boolean mode) {
        // Only nPt and lRadius are passed on: lCount and mode are ignored, and the controller
        // always receives a count of 10000.
        return poiController.requestSearchByAround(nPt, lRadius, 0, 10000, false);
    }

    /**
     * 关键字搜索请求
     * 
     * @param keyword 搜索关键字
     * @return 提交是否成功
     */
    public boolean requestKeywordSearch(String keyword) {
        return poiController.requestSearchByKeyword(keyword);
    }

    /**
     * 拼音首字母搜索请求
     * 
     * @param keyword 拼音首字母
     * @return 提交是否成功
     */
    public boolean requestSpellSearch(String keyword) {
        return poiController.requestSearchBySpell(keyword);
    }

    /**
     * 取得当前设置的搜索区域 */
    public int getSearchArea() {
        return poiController.getSearchArea();
    }

    /**
     * 按距汽车距离由近到远排列
     */
    public int sortByCarDistance(POI[] msg) {
        // Sorts in place, nearest to the car first. Each comparison makes two engine distance
        // calls, so the cost grows with the number of comparisons, not just the array length.
        if (msg != null && msg.length > 1) {
            Arrays.sort(msg, new PoiCarDistanceComparator(this));
        }
        return 0;
    }

    /**
     * 设置新页的pageIndex
     * 
     * @param page 当前用户分页搜索到的页
     */
    public void setPageIndex(int page) {
        this.pageIndex = page;
    }

    /**
     * 设置城市信息
     * 
     * @param cityBundle
     */
    public void setCityBundle(Bundle cityBundle) {
        this.cityBundle = cityBundle;
    }

    /**
     * 地址查找请求
     * 
     * @param keyword 需要查找的地址关键字
     * @return 提交是否成功
     */
    public boolean requestAddressSearch(String keyword) {
        return poiController.requestSearchByAddress(keyword);
    }

    /**
     * 设置当前的区域编号
     */
    public void setAreaIndex(int idx) {
        this.areaIndex = idx;
    }

    /**
     * 设置当前用户选中的poi详细信息
     * 
     * @param detailBundle
     */
    public void setDetailBundle(Bundle detailBundle) {
        this.detailBundle = detailBundle;
    }

    /**
     * 十字路口查找请求
     * 
     * @param keyword 用户输入的地址名
     * @return
     */
    public boolean requestCrossSearch(String keyword) {
        return poiController.requestSearchByCross(keyword);
    }

    /**
     * 获取POI结果列表
     * 
     * @return poi列表
     */
    /**
     * 结果类型: 1 为唯一的结果.
     */
    public int getResultType() {
        // Returns 1 only when exactly one POI is held; null, empty or multiple results give 0. For
        // example, three results give 0.
        return pois != null && pois.length == 1 ? 1 : 0;
    }

    /**
     * 设置搜索模式.
     */
    public void setSearchMode(int mode) {
        searchMode = mode;
    }

    /**
     * Returns the internal array itself, so sorting it with the sort methods changes what later
     * callers see.
     */
    public POI[] getPois() {
        return pois;
    }

    /**
     * 获取POI结果列表条数
     * 
     * @return poi列表条数
     */
    public int getPoiCount() {
        return (null == pois) ? 0 : pois.length;
    }

    /**
     * 路线计算时接受的参数
     * 
     * @param routeBundle
     */
    public void setRouteBundle(Bundle routeBundle) {
        this.routeBundle = routeBundle;
    }

    /**
     * 读取收藏夹
     * 
     * @return 读取条数
     */
    public int loadFavorites() {
        // Fills both locateList and pois from the saved favorites. toArray with a pre-sized array
        // fills and returns that same array. A null read clears pois and returns 0. The favorites
        // list used by getFavoriteCount is not refreshed here.
        locateList = poiController.readLocateFavorite();
        if (locateList != null) {
            pois = new POI[locateList.size()];
            pois = (POI[]) locateList.toArray(pois);
            return pois.length;

        }
        pois = null;
        return 0;
    }

    /**
     * 设置界面状态
     * 
     * @param keyState
     */
    public void setStateBundle(Bundle keyState) {
        this.stateBundle = keyState;
    }

    /**
     * 读取历史记录
     * 
     * @return 读取条数
     */
    public int loadHistory() {
        // Works like loadFavorites but reads history records; a null read leaves both locateList
        // and pois null.
        locateList = poiController.readLocateHistory();
        if (locateList != null) {
            pois = new POI[locateList.size()];
            pois = (POI[]) locateList.toArray(pois);
            return pois.length;
        }
        pois = null;
        return 0;
    }

    /**
     * 获取POI搜索主类列表
     */
    public CLASSINFO[] getMainClasses() {
        return poiController.getMainClass();
    }

    /**
     * 获取CLASSINFO类列表内容
     */
    public CLASSINFO[] getClassInfos() {
        return classInfos;
    }

    /**
     * 取得保存的收藏({@link FavoritePOI})
     * 
     * @return {@link FavoritePOI}
     */
    public FavoritePOI getFavoritePoi() {
        return favoritePoi;
    }

    /**
     * 获取GDExpandableListAdapter
     * 
     * @return 当前显示的adapter数据
     */
    public GDExpandableListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取当前用户选中的POI的索引号
     * 
     * @return
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 分页使用 获取当前分页搜索的界面号
     * 
     * @return 当前的界面号
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 获取当前用户选中的区域编号
     * 
     * @return 当前的区域编号
     */
    public int getAreaIndex() {
        return areaIndex;
    }

    /**
     * 获取当前用户选择的Poi
     * 
     * @return
     */
    public POI getSelectedPoi() {
        return selectedPoi;
    }

    @Override
    public void onEventOccured(Notifier notifier, Object param) {
        // Only favorite-change notifications whose NotifierParam mType is 0 trigger a reread;
        // other notifiers and types leave favorites unchanged.
        if (notifier instanceof FavoriteChangedNotifier && param instanceof NotifierParam) {
            if (((NotifierParam) param).mType == 0) {
                // 重新读取收藏夹
                favorites = poiController.readLocateFavorite();
            }
        }
    }

    /**
     * 收藏夹中收藏数目
     * 
     * @return 收藏夹中收藏数目
     */
    public int getFavoriteCount() {
        // Counts the favorites list kept by the constructor and change events, not pois; a null
        // list counts as 0.
        return (favorites != null) ? favorites.size() : 0;
    }

    /**
     * 获取当前Bundle
     * 
     * @return
     */
    public Bundle getCurrentBundle() {
        return currentBundle;
    }

    /**
     * 获取栈头的Bundle
     * 
     * @return
     */
    public Bundle peekBundle() {
        // Stack.peek throws EmptyStackException when the stack is empty; popBundle behaves the
        // same way.
        return (Bundle) bundleStack.peek();
    }

    /**
     * 返回栈顶元素并将其弹出
     * 
     * @return 返回当前最上层的Bundle
     */
    public Bundle popBundle() {
        return (Bundle) bundleStack.pop();
    }

    /**
     * 获得所有收藏
     * 
     * @return
     */
    public ArrayList getFavorites() {
        // Returns the live list held by the manager, not a copy.
        return favorites;
    }

    /**
     * 取得城市信息
     * 
     * @return
     */
    public Bundle getCityBundle() {
        return cityBundle;
    }

    /**
     * 取得用户选中poi的详细信息
     * 
     * @return
     */
    public Bundle getDetailBundle() {
        return detailBundle;
    }

    /**
     * 取得路线计算参数
     * 
     * @return
     */
    public Bundle getRouteBundle() {
        return routeBundle;
    }

    /**
     * 界面状态
     */
    public Bundle getStateBundle() {
        return stateBundle;
    }

    /**
     * 获取定制的周边搜索插件
     */
    public ArrayList getPlugins() {
        // Returns the internal list of PluginAndLock entries built in the constructor, not a copy.
        return plugins;
    }
}
