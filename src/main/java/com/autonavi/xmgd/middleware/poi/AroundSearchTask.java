/*
 * Holds the arguments of one keyword-based nearby search and replays them in doLongTimeTask
 * against the owning PoiSearcher, whose doFinish and doProgressUpdate receive the result and
 * progress.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.utility.LongTimeTask;

/**
 * 按关键字的附近搜索后台任务.
 */
class AroundSearchTask implements LongTimeTask.ILongTimeTask {
    final PoiSearcher searcher;
    private final GaoCoordinate center;
    private final String keyword;
    private final int reserved;
    private final int searchRange;
    private final boolean expandRange;

    AroundSearchTask(PoiSearcher searcher, GaoCoordinate center, String keyword, int reserved, int searchRange,
            boolean expandRange) {
        this.searcher = searcher;
        this.center = center;
        this.keyword = keyword;
        this.reserved = reserved;
        this.searchRange = searchRange;
        this.expandRange = expandRange;
    }

    @Override
    public Object doLongTimeTask() {
        // Resolves to the keyword overload, which uses class code 0 and returns null when the
        // centre's admin code is under 10000; with expandRange it widens the radius by 1000 until
        // results appear or cancel is called.
        return searcher.searchByAround(center, keyword, reserved, searchRange, expandRange);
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
