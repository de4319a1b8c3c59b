/*
 * Orders POI objects by distance from the car, nearest first. Each element's coordinates go to
 * SearchManager.distanceToCar. SearchManager.sortByCarDistance passes it to Arrays.sort.
 */
package com.autonavi.xmgd.navigator.toc;

import com.meltadex.mek.POI;

import java.util.Comparator;

/**
 * 距离比较类，按距车位距离由近到远
 */
final class PoiCarDistanceComparator implements Comparator {

    /** 外部类 */
    private SearchManager owner;

    /**
     * 构造函数
     * 
     * @param owner
     */
    PoiCarDistanceComparator(SearchManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        POI o1 = (POI) obj1;
        POI o2 = (POI) obj2;

        // Both distances are recomputed on every comparison, so the car position is read again
        // each time; nothing is cached between calls.
        int lDistance1 = SearchManager.distanceToCar(o1.lLon, o1.lLat);
        int lDistance2 = SearchManager.distanceToCar(o2.lLon, o2.lLat);

        if (lDistance1 < lDistance2) {
            return -1;
        } else if (lDistance1 > lDistance2) {
            return 1;
        } else {
            return 0;
        }
    }

}
