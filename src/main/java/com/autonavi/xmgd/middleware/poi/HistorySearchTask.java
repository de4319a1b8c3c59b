/*
 * Runs the history lookup for a LongTimeTask and returns its result through the owning
 * PoiSearcher.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.utility.LongTimeTask;

/**
 * 历史搜索后台任务.
 */
class HistorySearchTask implements LongTimeTask.ILongTimeTask {
    final PoiSearcher searcher;
    private final int count;

    HistorySearchTask(PoiSearcher searcher, int count) {
        this.searcher = searcher;
        this.count = count;
    }

    @Override
    public Object doLongTimeTask() {
        // Same path as the favourites task, but searchByHistory reads engine list 7; the result is
        // null when the engine reports no entries.
        return searcher.searchByHistory(count);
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
