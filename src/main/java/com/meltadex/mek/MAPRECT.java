package com.meltadex.mek;

/** 地图窗口
 *  Don't modify this class */
public final class MAPRECT {
	/**
	 * Two corner points. The shown code sets no ordering between the corners.
	 */
	public int x1;
	public int y1;
	public int x2;
	public int y2;
}
