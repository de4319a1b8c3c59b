package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.utility.LongTimeTask;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.CLASSINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.mek.SEARCHCONDITION;
import com.meltadex.mek.wrapperOFTENINFO;
import com.meltadex.mek.wrapperPOI;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * POI搜索，可以进行自定义设置以满足不同需求.
 */
class PoiSearcher {
    /**
     * 最大关键词长度.
     */
    protected static final int MAXLENGTH_KEYWORD = 20;
    /**
     * 搜索范围.
     */
    private int searchArea = 0;
    /**
     * worker.
     */
    protected LongTimeTask mWorker;
    /**
     * 用于检测是否可以提交搜索请求.
     */
    protected boolean mCanRequestSearch = true;
    /**
     * 是否需要计算距离.
     */
    private boolean calculateDistance = false;
    /**
     * 缓存变量，搜索条件.
     */
    private final SEARCHCONDITION searchCondition = new SEARCHCONDITION();
    /**
     * 缓存变量，查询结果.
     */
    private final wrapperPOI poiResult = new wrapperPOI();
    /**
     * 缓存变量，查询结果.
     */
    private final wrapperOFTENINFO favoriteResult = new wrapperOFTENINFO();
    /**
     * 进度监听.
     */
    private IProgressListener listener;
    /**
     * 是否已取消附近扩展搜索.
     */
    private volatile boolean mCancelled = false;

    /**
     * 构造函数.
     */
    public PoiSearcher() {

    }

    /**
     * 设置是否需要计算距离.
     * @param bNeed 是否需要计算
     */
    public void IsNeedCalculateDis(boolean bNeed) {
        calculateDistance = bNeed;
    }

    /**
     * 设置监听器.
     * @param listener 监听器
     */
    public void setListener(IProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 按条件查找POI信息.
     * @param searchCondition 请求条件
     * @return 返回结果
     */
    private POI[] searchPois(SEARCHCONDITION searchCondition) {
        // Returns null when the condition is null or the engine reports no hits, so callers must
        // treat null as "no results" rather than an empty array.
        POI[] pois = null;
        int nPOINumber = 0;
        if (searchCondition != null) {
            // 关键字最大为20个汉字
            if ((searchCondition.szKeyWord != null) && (searchCondition.szKeyWord.length > (2 * MAXLENGTH_KEYWORD))) {
                searchCondition.szKeyWord = Tool.getBytes(Tool.getString(searchCondition.szKeyWord).substring(0,
                        MAXLENGTH_KEYWORD));
            }
            // The search flag is set to 0 before the engine search and restored to 1 afterwards on
            // every path; cancel() also sets it to 1, so that value is what stops a running
            // search.
            MapEngine.MEK_SetSearchFlag(0);
            nPOINumber = MapEngine.MEK_SearchPOI(searchCondition);
            if (nPOINumber > 0) {
                // The first call returns only the hit count; this second call fills the shared
                // poiResult, so the returned array is overwritten by the next search on this
                // instance.
                MapEngine.MEK_SearchPOI(poiResult);
                pois = poiResult.pois;
                // 需要计算距离，周边搜索(类型4)无需计算
                if ((calculateDistance) && (searchCondition.nSearchType != 4)) {
                    GaoCoordinate carPos = new GaoCoordinate(0, 0);
                    MapObject.getObject().getCarCenter(carPos);
                    // Loops over the engine's count, not pois.length, so it relies on
                    // poiResult.pois holding at least nPOINumber entries.
                    for (int i = 0; i < nPOINumber; i++) {
                        // 计算到车辆距离
                        pois[i].lDistance = MapEngine.MEK_CalcDistance(carPos.getLongitude(), carPos.getLatitude(),
                                pois[i].lLon, pois[i].lLat);
                    }
                }
            }
            // Runs after the results are read, since the engine's POI memory is released by the
            // call that follows.
            MapEngine.MEK_SetSearchFlag(1);
            MapEngine.MEK_FreeAllPOI(0);
        }
        return pois;
    }

    /**
     * 取消当前的操作 需要调用engine的cancel函数 （中止自定义函数接口）.
     * @return 操作是否成功
     */
    public boolean cancel() {
        // Always returns true; it only sets the engine flag and the cancel mark and does not stop
        // or clear mWorker, so doFinish still releases the lock when the task ends.
        mCancelled = true;
        MapEngine.MEK_SetSearchFlag(1);
        return true;
    }

    /**
     * 设置搜索（匹配）范围.
     * @param nAreaID 地区ID
     * @return 设置是否成功
     */
    public boolean setSearchArea(int nAreaID) {
        searchArea = nAreaID;
        return true;
    }

    /**
     * 获得查询的地区.
     * @return 地区ID
     */
    public int getSearchArea() {
        return searchArea;
    }

    /**
     * 混合搜索.
     * @param szKeyword 关键字
     * @return 查询结果
     */
    public POI[] searchByMixed(String szKeyword) {
        // 查询条件
        SEARCHCONDITION searchCondition = this.searchCondition;
        // The shared condition object is reset before each search so fields from an earlier search
        // type, such as the class type or range, do not carry over.
        searchCondition.zero();
        searchCondition.lAdminCode = searchArea;
        searchCondition.nSearchType = 8;
        searchCondition.szKeyWord = convertToBytes(szKeyword);
        return searchPois(searchCondition);
    }

    /**
     * 混合搜索(后台).
     * @param keyword 关键字
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByMixed(String keyword) {
        // A request goes ahead only when this searcher is idle and the app-wide engine lock is
        // free; both are set here and cleared only in doFinish, and a false return means nothing
        // was queued.
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new MixedSearchTask(this, keyword));
        }
        return request;
    }

    /**
     * 关键字关联搜索.
     * @param szKeyword 关键字
     * @return 查询结果
     */
    public POI[] searchByKeyword(String szKeyword) {
        // 查询条件
        SEARCHCONDITION searchCondition = this.searchCondition;
        searchCondition.zero();
        searchCondition.lAdminCode = searchArea;
        searchCondition.nSearchType = 0;
        searchCondition.szKeyWord = convertToBytes(szKeyword);
        return searchPois(searchCondition);
    }

    /**
     * 关键字关联搜索(后台).
     * @param keyword 关键字
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByKeyword(String keyword) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new KeywordSearchTask(this, keyword));
        }
        return request;
    }

    /**
     * 拼音搜索.
     * @param spell 拼音首字母(或分隔拼音)
     * @return 查询结果
     */
    public POI[] searchBySpell(String spell) {
        // 查询条件
        SEARCHCONDITION searchCondition = this.searchCondition;
        searchCondition.zero();
        searchCondition.lAdminCode = searchArea;
        searchCondition.nSearchType = 2;
        searchCondition.szKeyWord = convertToBytes(spell);
        return searchPois(searchCondition);
    }

    /**
     * 拼音搜索(后台).
     * @param keyword 拼音首字母
     * @return 是否成功提交查询.
     */
    public boolean requestSearchBySpell(String keyword) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new SpellSearchTask(this, keyword));
        }
        return request;
    }

    /**
     * 地址查找 最多20个字 道路ID参数为0.
     * @param szKeyword 关键字
     * @return 查询结果
     */
    public POI[] searchByAddress(String szKeyword) {
        // 查询条件
        SEARCHCONDITION searchCondition = this.searchCondition;
        searchCondition.zero();
        searchCondition.lRoadId = 0;
        searchCondition.lAdminCode = searchArea;
        searchCondition.nSearchType = 6;
        searchCondition.szKeyWord = convertToBytes(szKeyword);
        return searchPois(searchCondition);
    }

    /**
     * 地址查找 最多20个字 道路ID参数为0(后台).
     * @param keyword 关键字
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByAddress(String keyword) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new AddressSearchTask(this, keyword));
        }
        return request;
    }

    /**
     * 交叉路口搜索.
     * @param szKeyword 关键字
     * @return 查询结果
     */
    public POI[] searchByCross(String szKeyword) {
        // 查询条件
        SEARCHCONDITION searchCondition = this.searchCondition;
        searchCondition.zero();
        searchCondition.lAdminCode = searchArea;
        searchCondition.nSearchType = 0;
        // A cross search is the keyword search type (0) narrowed to class 800.
        searchCondition.nClassType = 800;
        searchCondition.szKeyWord = convertToBytes(szKeyword);
        return searchPois(searchCondition);
    }

    /**
     *交叉路口搜索(后台).
     * @param keyword 关键字
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByCross(String keyword) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new CrossSearchTask(this, keyword));
        }
        return request;
    }

    /**
     * 附近搜索.
     * @param nCenterLon 中心点坐标
     * @param szKeyword 关键字
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 查询结果
     */
    public POI[] searchByAround(GaoCoordinate nCenterLon, String szKeyword, int reserved, int nSearchRange,
            boolean bExpandRange) {
        return searchByAround(nCenterLon, 0, szKeyword, reserved, nSearchRange, bExpandRange);
    }

    /**
     * 附近搜索(后台).
     * @param nCenterLon 中心点坐标
     * @param keyword 关键字
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByAround(GaoCoordinate nCenterLon, String keyword, int reserved, int nSearchRange,
            boolean bExpandRange) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new AroundSearchTask(this, nCenterLon, keyword, reserved, nSearchRange, bExpandRange));
        }
        return request;
    }

    /**
     * 附近搜索.
     * @param location 中心点坐标
     * @param nClassCode 如code=附近加油站
     * @param szKeyword 关键字
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 查询结果
     */
    public POI[] searchByAround(GaoCoordinate location, int nClassCode, String szKeyword,
            int reserved, int nSearchRange, boolean bExpandRange) {
        int areaCode = MapEngine.MEK_GetAdmincode(location.getLongitude(), location.getLatitude());
        // Admin codes below 10000 are rejected and null is returned without searching, the same
        // result as finding nothing.
        if (areaCode < 10000) {
            return null;
        }
        SEARCHCONDITION searchCondition = this.searchCondition;
        searchCondition.zero();
        searchCondition.lAdminCode = areaCode;
        searchCondition.lLon = location.getLongitude();
        searchCondition.lLat = location.getLatitude();
        searchCondition.lAroundRange = nSearchRange;
        // lRoadId is 0 when the system language is 1 and 8 otherwise.
        if (App.getApp().getSystemLanguage() == 1) {
            searchCondition.lRoadId = 0;
        } else {
            searchCondition.lRoadId = 8;
        }

        searchCondition.nSearchType = 4;
        searchCondition.nClassType = (short) nClassCode;
        searchCondition.szKeyWord = convertToBytes(szKeyword);
        POI[] poiArray;

        // Runs at least once; when expansion is on and nothing is found, the radius grows by 1000
        // each pass until it passes 10000000 or cancel is called, e.g. a start of 500 tries 500,
        // 1500, 2500, and so on.
        mCancelled = false;
        do {
            poiArray = searchPois(searchCondition);
            // 1000米扩展范围开始搜索
            searchCondition.lAroundRange += 1000;
        } while ((searchCondition.lAroundRange <= 10000000) && bExpandRange && (poiArray == null)
                && !mCancelled);

        return poiArray;
    }

    /**
     * 附近搜索.(后台).
     * @param location 中心点坐标
     * @param nClassCode 如code=附近加油站
     * @param keyword 关键字
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByAround(GaoCoordinate location, int nClassCode, String keyword,
            int reserved, int nSearchRange, boolean bExpandRange) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new KeywordSearchTask2(this, location, nClassCode, keyword, reserved,
                    nSearchRange, bExpandRange));
        }
        return request;
    }

    /**
     * 附近搜索.
     * @param location 中心点坐标
     * @param code 如code=附近加油站
     * @param szKeyword 关键字
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 查询结果
     */
    public POI[] searchByAround(GaoCoordinate location, CLASSINFO code, String szKeyword,
            int reserved, int nSearchRange, boolean bExpandRange) {
        if (code == null) {
            return null;
        }
        return searchByAround(location, code.nType, szKeyword, reserved, nSearchRange, bExpandRange);
    }

    /**
     * 附近搜索(后台).
     * @param location 中心点坐标
     * @param code 如code=附近加油站
     * @param szKeyword 关键字
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByAround(GaoCoordinate location, CLASSINFO code, String szKeyword,
            int reserved, int nSearchRange, boolean bExpandRange) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new ClassInfoSearchTask(this, location, code, szKeyword, reserved, nSearchRange,
                    bExpandRange));
        }
        return request;
    }

    /**
     * 附近搜索.
     * @param location 中心点坐标
     * @param nClassCode 搜索类型
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 查询结果
     */
    public POI[] searchByAround(GaoCoordinate location, int nClassCode, int reserved, int nSearchRange,
            boolean bExpandRange) {
        int areaCode = MapEngine.MEK_GetAdmincode(location.getLongitude(), location.getLatitude());
        if (areaCode < 10000) {
            return null;
        }
        SEARCHCONDITION searchCondition = this.searchCondition;
        searchCondition.zero();
        searchCondition.lAdminCode = areaCode;
        searchCondition.lLon = location.getLongitude();
        searchCondition.lLat = location.getLatitude();
        searchCondition.lAroundRange = nSearchRange;
        searchCondition.nSearchType = 4;
        searchCondition.nClassType = (short) nClassCode;
        POI[] poiArray;

        do {
            poiArray = searchPois(searchCondition);
            // 1000米扩展范围开始搜索
            searchCondition.lAroundRange += 1000;
        } while ((searchCondition.lAroundRange <= 10000000) && bExpandRange && (poiArray == null));

        return poiArray;
    }

    /**
     * 附近搜索(后台).
     * @param location 中心点坐标
     * @param nClassCode 搜索类型
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByAround(GaoCoordinate location, int nClassCode, int reserved, int nSearchRange,
            boolean bExpandRange) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new AroundSearchTask2(this, location, nClassCode, reserved, nSearchRange,
                    bExpandRange));
        }
        return request;
    }

    /**
     * 附近搜索.
     * @param location 中心点坐标
     * @param code 如code=餐厅
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 查询结果
     */
    public POI[] searchByAround(GaoCoordinate location, CLASSINFO code, int reserved, int nSearchRange,
            boolean bExpandRange) {
        POI[] poiArray = null;
        int areaCode = MapEngine.MEK_GetAdmincode(location.getLongitude(), location.getLatitude());
        // A null code gives null, as does an admin code under 10000.
        if ((areaCode >= 10000) && (code != null)) {
            SEARCHCONDITION searchCondition = this.searchCondition;
            searchCondition.zero();
            searchCondition.lAdminCode = areaCode;
            searchCondition.lLon = location.getLongitude();
            searchCondition.lLat = location.getLatitude();
            searchCondition.lAroundRange = nSearchRange;
            searchCondition.nSearchType = 4;
            searchCondition.nClassType = code.nType;
            do {
                poiArray = searchPois(searchCondition);
                // 1000米扩展范围开始搜索
                searchCondition.lAroundRange += 1000;
            } while ((searchCondition.lAroundRange <= 10000000) && bExpandRange && (poiArray == null));
        }
        return poiArray;
    }

    /**
     * 附近搜索(后台).
     * @param location 中心点坐标
     * @param code 如code=餐厅
     * @param reserved 未使用
     * @param nSearchRange 方圆多少米
     * @param bExpandRange 是否自动扩展搜索范围
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByAround(GaoCoordinate location, CLASSINFO code, int reserved, int nSearchRange,
            boolean bExpandRange) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new ClassAroundSearchTask(this, location, code, reserved, nSearchRange, bExpandRange));
        }
        return request;
    }

    /**
     * 偏好搜索.
     * @param nCount 偏好数量（未使用）
     * @return 查询结果
     */
    public POI[] searchByFavorite(int nCount) {
        POI[] pois = null;
        // Type 5 reads favourites and type 7 reads history into the shared favoriteResult; nCount
        // is not used, so the engine decides the size.
        if ((MapEngine.MEK_GetFavorite(favoriteResult, 5)) > 0) {
            int count = favoriteResult.wrapper.length;
            pois = new POI[count];
            for (int i = 0; i < count; i++) {
                pois[i] = favoriteResult.wrapper[i].stPOI;
            }
        }
        return pois;
    }

    /**
     * 偏好搜索(后台).
     * @param nCount 偏好数量（未使用）
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByFavorite(int nCount) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new FavoriteSearchTask(this, nCount));
        }
        return request;
    }

    /**
     * 历史搜索.
     * @param nCount 历史记录数量（未使用）
     * @return 查询结果
     */
    public POI[] searchByHistory(int nCount) {
        POI[] pois = null;
        if ((MapEngine.MEK_GetFavorite(favoriteResult, 7)) > 0) {
            int count = favoriteResult.wrapper.length;
            pois = new POI[count];
            for (int i = 0; i < count; i++) {
                pois[i] = favoriteResult.wrapper[i].stPOI;
            }
        }
        return pois;
    }

    /**
     * 历史搜索(后台).
     * @param nCount 历史记录数量（未使用）
     * @return 是否成功提交查询.
     */
    public boolean requestSearchByHistory(int nCount) {
        boolean request = (mCanRequestSearch && !App.getApp().mMEKMutexLock);
        if (request) {
            App.getApp().mMEKMutexLock = true;
            mCanRequestSearch = false;
            notifyWillStart();
            mWorker = new LongTimeTask();
            mWorker.execute(new HistorySearchTask(this, nCount));
        }
        return request;
    }

    /**
     * 按照名称排序.
     * @param pois POI结果
     * @param szKeyword 关键字
     * @return 排序后的POI
     */
    public POI[] sortByName(POI[] pois, String szKeyword) {
        // Sorts the caller's array in place and returns that same array; szKeyword is not used.
        Arrays.sort(pois, new NameComparator(this));

        return pois;
    }

    /**
     * 按照距离排序.
     * @param pois POI结果
     * @param location 中心点
     * @return 排序后的POI
     */
    public POI[] sortByDistance(POI[] pois, GaoCoordinate location) {
        // 计算距离
        int centerX = location.getLongitude();
        int centerY = location.getLatitude();
        // Overwrites lDistance on every POI with the distance to the given point, then sorts the
        // array in place.
        for (POI poi : pois) {
            poi.lDistance = MapEngine.MEK_CalcDistance(centerX, centerY, poi.lLon, poi.lLat);
        }

        // 按照距离排序
        Arrays.sort(pois, new DistanceComparator(this));

        return pois;
    }

    /**
     * 将字符串转换成byte数组.
     * @param str 字符串
     * @return byte数组， 有可能为null
     */
    public static byte[] convertToBytes(String str) {
        // Null input gives null; the engine reads keywords as GBK bytes.
        byte[] bytes = null;
        if (str != null) {
            try {
                bytes = str.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {

            }
        }
        return bytes;
    }

    /**
     * 将byte数组转换成字符串.
     * @param bytes byte数组
     * @return 字符串，有可能为null
     */
    public static String convertToString(byte[] bytes) {
        String str = null;
        try {
            int count = 0;
            // Only the bytes before the first zero are decoded, e.g. {A, B, 0, C} gives "AB"; a
            // null array throws NullPointerException.
            final int length = bytes.length;
            for (int i = 0; i < length; i++) {
                if (bytes[i] == 0) {
                    break;
                }
                count++;
            }
            str = new String(bytes, 0, count, "GBK");
        } catch (UnsupportedEncodingException e) {

        }
        return str;
    }

    /**
     * 完成，供子类调用.
     * @param result 结果
     */
    protected void doFinish(Object result) {
        // This is the only place that reopens requests and releases the app-wide engine lock; a
        // task that never reaches onFinish leaves all later requests refused.
        mCanRequestSearch = true;
        App.getApp().mMEKMutexLock = false;
        if(listener != null) {
        	// The result is cast to POI[], so every task must return POI[] or null.
        	listener.onFinish((POI[]) result);
        }
    }

    /**
     * 通知更新.
     * @param percent 进度
     */
    protected void doProgressUpdate(int percent) {
    	if(listener != null) {
    		listener.onProgressUpdate(percent);
    	}
    }

    /**
     * 通知开始.
     */
    protected void notifyWillStart() {
    	if(listener != null) {
    		listener.onWillStart();
    	}
    }
}
