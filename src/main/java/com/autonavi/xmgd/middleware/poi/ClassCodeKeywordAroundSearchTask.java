package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.utility.LongTimeTask;

/**
 * 按类别和关键字的附近搜索后台任务.
 */
class ClassCodeKeywordAroundSearchTask implements LongTimeTask.ILongTimeTask {
    final PoiSearcher searcher;
    private final GaoCoordinate center;
    private final int classCode;
    private final String keyword;
    private final int reserved;
    private final int searchRange;
    private final boolean expandRange;

    ClassCodeKeywordAroundSearchTask(PoiSearcher searcher, GaoCoordinate center, int classCode, String keyword,
            int reserved, int searchRange, boolean expandRange) {
        this.searcher = searcher;
        this.center = center;
        this.classCode = classCode;
        this.keyword = keyword;
        this.reserved = reserved;
        this.searchRange = searchRange;
        this.expandRange = expandRange;
    }

    @Override
    public Object doLongTimeTask() {
        return searcher.searchByAround(center, classCode, keyword, reserved, searchRange, expandRange);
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
