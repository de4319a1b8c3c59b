/*
 * Holds two counts, six preallocated ROADINFO slots and an array of NETGUIDEROAD entries.
 */
package com.meltadex.mek;

public final class NETGUIDEDATA {


    public int lTotalRoad;


    public int lRoadInfoNum;


    public final ROADINFO[] RoadInfo = new ROADINFO[6];

    /**
     * Fills all six slots, so no RoadInfo entry is null after construction; pNetGuideRoad stays
     * null.
     */
    public NETGUIDEDATA() {
        for (int i = 0, len = RoadInfo.length; i < len; i++) {
            RoadInfo[i] = new ROADINFO();
        }
    }

    public NETGUIDEROAD[] pNetGuideRoad;


}
