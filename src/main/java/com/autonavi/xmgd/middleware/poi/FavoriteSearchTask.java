/*
 * Runs the favourites lookup for a LongTimeTask and returns its result through the owning
 * PoiSearcher.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.utility.LongTimeTask;

/**
 * 偏好搜索后台任务.
 */
class FavoriteSearchTask implements LongTimeTask.ILongTimeTask {
    final PoiSearcher searcher;
    private final int count;

    FavoriteSearchTask(PoiSearcher searcher, int count) {
        this.searcher = searcher;
        this.count = count;
    }

    @Override
    public Object doLongTimeTask() {
        // searchByFavorite asks the engine for list 5 and copies each entry's stPOI into a new
        // array, or returns null when the engine reports none.
        return searcher.searchByFavorite(count);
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
