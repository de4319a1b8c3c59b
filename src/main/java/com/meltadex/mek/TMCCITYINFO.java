/*
 * Holds two 24-byte name buffers, a MAPRECT area and a 16-byte path buffer.
 */
package com.meltadex.mek;

public final class TMCCITYINFO {


    public  final byte []CityCName = new byte[24];


    public  final byte []CityEName = new byte[24];


    public  final MAPRECT   RCityRect = new MAPRECT();


    public  final byte []CityPath = new byte[16];

}
