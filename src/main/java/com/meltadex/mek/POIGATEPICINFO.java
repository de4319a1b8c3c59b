package com.meltadex.mek;

public final class POIGATEPICINFO {

    public int lPoiId;

    public byte[] pPicData;

    public int lPicLen;
}
