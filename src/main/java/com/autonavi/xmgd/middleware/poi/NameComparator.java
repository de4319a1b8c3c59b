/*
 * Orders POIs by name for Arrays.sort in sortByName.
 */
package com.autonavi.xmgd.middleware.poi;

import com.meltadex.mek.POI;

import java.util.Comparator;

/**
 * 按名称比较POI.
 */
class NameComparator implements Comparator {
    final PoiSearcher searcher;

    NameComparator(PoiSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByName((POI) first, (POI) second);
    }

    public int compareByName(POI first, POI second) {
        // Each GBK name is decoded up to its first zero byte, then compared with String.compareTo,
        // which orders by UTF-16 code units rather than any locale rule.
        return PoiSearcher.convertToString(first.szName).compareTo(PoiSearcher.convertToString(second.szName));
    }
}
