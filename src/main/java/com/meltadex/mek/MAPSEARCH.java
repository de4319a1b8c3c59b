package com.meltadex.mek;

/**
 * 最近点搜索结构 Don't modify this class
 */
public final class MAPSEARCH
{
	/** const 最近点 */
	public final NEARPOINT sNearPoint = new NEARPOINT();
	/** 最近点所在道路名称 */
	public final NEARLINE sNearLine = new NEARLINE();
	/** 最近点所在行政区域 */
	public int lNearAdmCode;
}
