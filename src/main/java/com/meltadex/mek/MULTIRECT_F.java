package com.meltadex.mek;

/** 四个点的矩形
 *  Don't modify this class */
public final class MULTIRECT_F {
    //LEFTDOWN  RIGHTDOWN
	//-------------------
    //|                 |
    //|                 |
	//-------------------
    //LEFTUP    RIGHTUP

	/** 四个点的坐标*/
    public final FPOINT ptLeftUp = new FPOINT();   //左上点坐标 16
    /**
     * All four corners are final and created here, so callers fill the existing FPOINT objects
     * instead of assigning new ones.
     */
    public final FPOINT ptRightUp = new FPOINT();     //右上点坐标 24
    public final FPOINT ptLeftDwn = new FPOINT();    //左下点坐标 32
    public final FPOINT ptRightDwn = new FPOINT();  //右下点坐标 40
}
