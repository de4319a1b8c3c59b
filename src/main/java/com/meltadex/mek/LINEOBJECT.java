package com.meltadex.mek;

/** 线
 *  Don't modify this class */
public final class LINEOBJECT
{
	/** 点数目 */
	public int nCount;
	/** 是否需要反向 */
	public short cRever;
	/** 道路类型 */
	public short cType;	
	/** 道路详细类型 */
	public short cTypeDt;	
	/** 道路z值 */
	public short cZLevel;
	/** 点数组 */
	public MAPPOINT[] pPntArray;
}
