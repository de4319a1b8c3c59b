/*
 * Holds an id, coordinates, a name, a 64-byte telephone buffer, a type, a direction and forecast
 * fields.
 */
package com.meltadex.mek;

public final class WAYPOI {


    public int lID;


    public int lLon;


    public int lLat;


    public byte[] szName;


    public final byte[] szTel = new byte[64];


    public byte cType;


    public int lDirection;


    public byte[] szForecastContent;


    public int lForecastDis;


    public int bForecast;

}
