/*
 * Parameters for one real-time traffic data request: a city code and a mode.
 */
package com.autonavi.xmgd.plugin.tmc;

/**
 * 实时交通数据请求参数.
 */
public final class RT_DataReq {
	public int nCityCode;
	/** 0 全量, 1 增量 */
	public int nMode;
}
