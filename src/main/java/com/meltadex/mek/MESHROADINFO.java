package com.meltadex.mek;

/**
 *  Don't modify this class
 */
public final class MESHROADINFO
{
	/** mesh 编号 ，从0 开始 */
	public int lMeshNo;	
	/** 路段编号，从0 开始 */
	public int lRoadId;			
	/** 事件类型编号 */
	public int lEventCode;	
}
