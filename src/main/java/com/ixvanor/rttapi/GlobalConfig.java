package com.ixvanor.rttapi;

/**
 * 全局配置表
 */
public class GlobalConfig
{
	//字符编码
	static final String strCharset           = "GBK";
	//API版本
	static final String strAPIVer            = "2";
	//请求服务器地址
	public static final String strTrafficRequestUri = "http://trafficapp.autonavi.com:8888/RouteStatusService/Handle.do?";
}
