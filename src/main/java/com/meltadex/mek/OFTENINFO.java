/*
 * Pairs one POI with one TIMEINFO, both allocated once and filled in place.
 */
package com.meltadex.mek;

public final class OFTENINFO {


    public final POI stPOI = new POI();


    public final TIMEINFO stTime = new TIMEINFO();


}
