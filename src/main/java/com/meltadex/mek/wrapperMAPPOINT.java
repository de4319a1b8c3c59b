/*
 * Non-final holder whose only field is an array of MAPPOINT entries.
 */
package com.meltadex.mek;

public class wrapperMAPPOINT {

    public MAPPOINT[] line; // 偏移点集
}
