/*
 * Runs one mixed search for a LongTimeTask and passes the result and progress back to the owning
 * PoiSearcher.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.utility.LongTimeTask;

/**
 * 混合搜索后台任务.
 */
class MixedSearchTask implements LongTimeTask.ILongTimeTask {
    final PoiSearcher searcher;
    private final String keyword;

    MixedSearchTask(PoiSearcher searcher, String keyword) {
        this.searcher = searcher;
        this.keyword = keyword;
    }

    @Override
    public Object doLongTimeTask() {
        // searchByMixed sends search type 8 with the GBK keyword and the searcher's area; the
        // result is null when nothing matches.
        return searcher.searchByMixed(keyword);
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
