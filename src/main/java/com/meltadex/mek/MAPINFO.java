package com.meltadex.mek;

/**
 * 地图视图参数 Don't modify this class
 */
public final class MAPINFO
{
	/**
	 * 地图左上角大地坐标 X
	 */
	public int lLon;
	/**
	 * 地图左上角大地坐标 Y
	 */
	public int lLat;
	/** Scr X的屏幕坐标 */
	public short nScrX;
	/** Scr Y的屏幕坐标 */
	public short nScrY;
	/** 车的方向 */
	public short lAngle;
}
