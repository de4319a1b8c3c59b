/*
 * Runs a nearby POI search by numeric category as a long-running task. The constructor fixes the
 * center, category, page and sort flag. doLongTimeTask passes them to PoiSearcher.searchByAround,
 * and the object it returns goes back to PoiSearcher.doFinish when the task finishes.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.utility.LongTimeTask;

/**
 * <p>
 * Title: AroundSearchTask2
 * </p>
 * <p>
 * Description: 查询
 * </p>
 * 
 */
class AroundSearchTask2 implements LongTimeTask.ILongTimeTask {
	final PoiSearcher poiSearcher;

	private final GaoCoordinate center;
	private final int category;
	private final int pageNo;
	private final int pageSize;
	private final boolean sortByDistance;

	AroundSearchTask2(PoiSearcher pPoiSearcher, GaoCoordinate pCenter,
			int category, int pageNo, int pageSize, boolean sortByDistance) {
		this.poiSearcher = pPoiSearcher;
		this.center = pCenter;
		this.category = category;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.sortByDistance = sortByDistance;
	}

	/**
	 * Calls the searchByAround overload that takes a category but no keyword.
	 */
	public Object doLongTimeTask() {
		return this.poiSearcher.searchByAround(this.center, this.category,
				this.pageNo, this.pageSize, this.sortByDistance);
	}

	public void onFinish(Object result) {
		this.poiSearcher.doFinish(result);
	}

	/**
	 * Cancellation and pre-execute need no work here, so the searcher gets no callback for them.
	 */
	public void onCancelled() {
	}

	public void onPreExecute() {
	}

	/**
	 * Only range reaches the searcher; pos is dropped.
	 */
	public void onProgressUpdate(int range, int pos) {
		this.poiSearcher.doProgressUpdate(range);
	}
}
