/*
 * Holds serializable route statistics as int fields in two parallel groups: totals for the whole
 * path and the matching remaining values.
 */
package com.meltadex.mek;

import java.io.Serializable;

public final class PATHSTATISTICINFO  implements Serializable{


    /**
     * Every field is an int, so no value kept here can exceed Integer.MAX_VALUE.
     */
    public int lTotalHighDis;


    public int lTotalMidDis;


    public int lTotalLowDis;


    public int lTotalDis;


    public int lTotalChargeDis;


    public int lTotalTollGate;


    public int lTotalCircleDis;


    public int lTotalTrafficLight;


    public int lTotalHighwayDis;


    public int lTotalCharge;


    public int lRemainHighDis;


    public int lRemainMidDis;


    public int lRemainLowDis;


    public int lRemainDis;


    public int lRemainChargeDis;


    public int lRemainTollGate;


    public int lRemainTrafficLight;


    public int lRemainHighwayDis;


    public int lRemainCharge;


    public int lRemainCircleDis;
}
