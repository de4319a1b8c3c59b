/*
 * Wraps one address search for a LongTimeTask: doLongTimeTask runs searchByAddress on the owning
 * PoiSearcher, and the callbacks route back to it.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.utility.LongTimeTask;

/**
 * 地址搜索后台任务.
 */
class AddressSearchTask implements LongTimeTask.ILongTimeTask {
    final PoiSearcher searcher;
    private final String keyword;

    AddressSearchTask(PoiSearcher searcher, String keyword) {
        this.searcher = searcher;
        this.keyword = keyword;
    }

    @Override
    public Object doLongTimeTask() {
        return searcher.searchByAddress(keyword);
    }

    @Override
    public void onFinish(Object result) {
        // doFinish reopens mCanRequestSearch and releases App's mMEKMutexLock; until then every
        // requestSearchBy call on the searcher returns false.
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
