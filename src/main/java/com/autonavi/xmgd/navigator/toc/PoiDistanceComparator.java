/*
 * Orders POI objects by their stored lDistance field, largest first: -1 when the first is larger,
 * 0 when equal. Arrays.sort is stable, so equal items keep their relative order.
 */
package com.autonavi.xmgd.navigator.toc;

import com.meltadex.mek.POI;

import java.util.Comparator;

/**
 * 距离比较类，按lDistance由大到小
 */
final class PoiDistanceComparator implements Comparator {

    PoiDistanceComparator(SearchManager searchManager) {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        POI o1 = (POI) obj1;
        POI o2 = (POI) obj2;

        if (o1.lDistance > o2.lDistance) {
            return -1;
        } else if (o1.lDistance < o2.lDistance) {
            return 1;
        } else {
            return 0;
        }
    }
}
