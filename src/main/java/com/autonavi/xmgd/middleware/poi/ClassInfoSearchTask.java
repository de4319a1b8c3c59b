/*
 * Runs a nearby POI search, filtered by a CLASSINFO value plus a keyword, as a long-running task.
 * The final fields fix the query at construction. doLongTimeTask calls the CLASSINFO-and-keyword
 * overload of PoiSearcher.searchByAround, and onFinish hands its result to PoiSearcher.doFinish.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.utility.LongTimeTask;
import com.meltadex.mek.CLASSINFO;

/**
 * <p>
 * Title: ClassInfoSearchTask
 * </p>
 * <p>
 * Description: 查询
 * </p>
 * 
 */
class ClassInfoSearchTask implements LongTimeTask.ILongTimeTask {
	final PoiSearcher poiSearcher;

	private final GaoCoordinate center;
	private final CLASSINFO classInfo;
	private final String keyword;
	private final int pageNo;
	private final int pageSize;
	private final boolean sortByDistance;

	ClassInfoSearchTask(PoiSearcher pPoiSearcher, GaoCoordinate pCenter,
			CLASSINFO classInfo, String keyword, int pageNo, int pageSize,
			boolean sortByDistance) {
		this.poiSearcher = pPoiSearcher;
		this.center = pCenter;
		this.classInfo = classInfo;
		this.keyword = keyword;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.sortByDistance = sortByDistance;
	}

	public Object doLongTimeTask() {
		return this.poiSearcher.searchByAround(this.center, this.classInfo,
				this.keyword, this.pageNo, this.pageSize, this.sortByDistance);
	}

	public void onFinish(Object result) {
		this.poiSearcher.doFinish(result);
	}

	/**
	 * Cancel and pre-execute are left empty, so only finish and progress reach the searcher.
	 */
	public void onCancelled() {
	}

	public void onPreExecute() {
	}

	/**
	 * Progress is forwarded as range alone; pos is ignored.
	 */
	public void onProgressUpdate(int range, int pos) {
		this.poiSearcher.doProgressUpdate(range);
	}
}
