/*
 * Orders POIs by ascending lDistance for Arrays.sort in sortByDistance.
 */
package com.autonavi.xmgd.middleware.poi;

import com.meltadex.mek.POI;

import java.util.Comparator;

/**
 * 按距离比较POI.
 */
class DistanceComparator implements Comparator {
    final PoiSearcher searcher;

    DistanceComparator(PoiSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByDistance((POI) first, (POI) second);
    }

    public int compareByDistance(POI first, POI second) {
        // lDistance must already be filled in; sortByDistance computes it from the given centre
        // just before sorting.
        return first.lDistance - second.lDistance;
    }
}
