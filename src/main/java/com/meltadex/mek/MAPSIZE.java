package com.meltadex.mek;

/**
 * 地图尺寸 Don't modify this class
 */
public final class MAPSIZE
{
	/** 地图点像素宽度 */
	public int cx;
	/** 地图点像素高度 */
	public int cy;
}
