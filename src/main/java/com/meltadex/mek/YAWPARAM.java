/*
 * Holds eight int settings, two of them reserved, as public fields with no behavior.
 */
package com.meltadex.mek;

public final class YAWPARAM {

    public int lMinVertDis;

    public int lMaxVertDis;

    public int lMaxNodeDis;

    public int lYawNum;

    public int lNoVertPointTime;

    public int lYawDisAdjustValue;

    public int lReserved1;

    public int lReserved2;

}
