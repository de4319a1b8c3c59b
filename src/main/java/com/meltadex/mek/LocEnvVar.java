package com.meltadex.mek;

/**
 * 定位环境变量 Don't modify this class
 */
public final class LocEnvVar
{
	/** 车辆姿态 */
	public short eVhclAttitude;
	/** 行车趋势 */
	public short eVhclTrend;
	/** 主相关Phi误差(角度) */
	public double dOmegaBaseMSCL;
	/** Phi误差(角度) */
	public double dOmega;
	/** 路段Phi误差(角度) */
	public double dOmegaBase;
	/** 匹配模式 */
	public short eMatchMode;
}
