package com.meltadex.mek;

public final class POINTOBJECT {


   public final MAPPOINT ptPnt = new MAPPOINT();


   public int   lType;


   public short nImageID;


   public short wAngle;


   public short wFlag;


   public short cRever;


   public short cZLevel;


   public final MAPPOINT ptName = new MAPPOINT();


   public final byte szName[] = new byte[200];
}
