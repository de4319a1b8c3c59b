/*
 * Carries one category-based nearby search into a LongTimeTask; doLongTimeTask runs it on the
 * owning PoiSearcher, and both callbacks hand results and progress back there.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.utility.LongTimeTask;
import com.meltadex.mek.CLASSINFO;

/**
 * 按分类的附近搜索后台任务.
 */
class ClassAroundSearchTask implements LongTimeTask.ILongTimeTask {
    final PoiSearcher searcher;
    private final GaoCoordinate center;
    private final CLASSINFO classInfo;
    private final int reserved;
    private final int searchRange;
    private final boolean expandRange;

    ClassAroundSearchTask(PoiSearcher searcher, GaoCoordinate center, CLASSINFO classInfo, int reserved,
            int searchRange, boolean expandRange) {
        this.searcher = searcher;
        this.center = center;
        this.classInfo = classInfo;
        this.reserved = reserved;
        this.searchRange = searchRange;
        this.expandRange = expandRange;
    }

    @Override
    public Object doLongTimeTask() {
        // Picks the CLASSINFO overload without a keyword: it returns null for a null classInfo or
        // an admin code under 10000, otherwise searches with classInfo.nType and, if expandRange
        // is set, retries 1000 wider until a result appears or the radius passes 10000000.
        return searcher.searchByAround(center, classInfo, reserved, searchRange, expandRange);
    }

    @Override
    public void onFinish(Object result) {
        searcher.doFinish(result);
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        searcher.doProgressUpdate(progress);
    }

    @Override
    public void onCancelled() {}

    @Override
    public void onPreExecute() {}
}
