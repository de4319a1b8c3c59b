/*
 * Runs one spelling search for a LongTimeTask and passes the result and progress back to the
 * owning PoiSearcher.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.utility.LongTimeTask;

/**
 * 拼音搜索后台任务.
 */
class SpellSearchTask implements LongTimeTask.ILongTimeTask {
    final PoiSearcher searcher;
    private final String spell;

    SpellSearchTask(PoiSearcher searcher, String spell) {
        this.searcher = searcher;
        this.spell = spell;
    }

    @Override
    public Object doLongTimeTask() {
        return searcher.searchBySpell(spell);
    }

    @Override
    public void onFinish(Object result) {
        searcher.doFinish(result);
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        // total is dropped; progress reaches the listener unchanged through doProgressUpdate.
        searcher.doProgressUpdate(progress);
    }

    @Override
    public void onCancelled() {}

    @Override
    public void onPreExecute() {}
}
