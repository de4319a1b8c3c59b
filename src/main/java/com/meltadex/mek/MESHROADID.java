package com.meltadex.mek;

/** 道路编号
 *  Don't modify this class */
public final class MESHROADID
{
	/** mesh编号 */
	public int lMeshNo;
	/** 路段号 */
	public int lRoadNo;		
}
