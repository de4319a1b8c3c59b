package com.meltadex.mek;

public final class POINT3D {


    public final MAPPOINT ptPnt = new MAPPOINT();


    public int lType;


    public short nImageID;


    public short cZLevel;


    public short wAngle;


    public byte cRever;


    public short wFlag;


    public final MAPPOINT ptName = new MAPPOINT();


    public final FPOINT ptWorldPnt = new FPOINT();


    public final byte[] szName = new byte[200];
}
