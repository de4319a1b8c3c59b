package com.meltadex.mek;

/**
 * 窗口矢量Don't modify this class
 */

public final class MAPVIEWOBJECTEX {

	/** 点数对象 */
	public POINTOBJECT[] pPoint;

	/** 点数对象数目 */
	public int lPointNum;
	/** 区域对象 */
	public AREAOBJECT[] pArea;

	/** 区域对象数目 */
	public int lAreaNum;
	/** 线对象 */
	public LINEOBJECT[] pLine;

	/** 线对象数目 */
	public int lLineNum;
	/** 轨迹点 */
	public TRACKOBJECT[] pTrack;

	/** 轨迹点数目 */
	public int lTrackNum;
	/** 箭头点 */
	public ARROWOBJECT[] pArrow;

	/** 箭头点数目 */
	public int lArrowNum;
	/** 地图中心点坐标 */
	public final MAPPOINT MapCenter = new MAPPOINT();
	/** 地图缩放级别 */
	public int lScaleLevel;
	/** 地图显示比例 */
	public int lScaleValue;
	/** 地图显示模式 */
	public short nMapMode;
	/** 地图旋转角度 */
	public short nMapAngle;
	/** 标志规划个数 */
	public int lPathNum;
	/** 规划规则 */
	public final int[] lRule = new int[4];

	/** 多组规划 */
	public final PATHOBJECT[] pPath = new PATHOBJECT[4];
	/** 路径 */
	public final PATHOBJECT Path = new PATHOBJECT();
	/** 车子位置 */
	public final CARINFO Car = new CARINFO();
}
