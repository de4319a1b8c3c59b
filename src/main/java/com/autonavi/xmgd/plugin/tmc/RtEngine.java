/*
 * Static native entry points into the RtEngine library, with no instances. The library loads when
 * the class initializes; a failed load is swallowed, so the first native call then throws
 * UnsatisfiedLinkError.
 */
package com.autonavi.xmgd.plugin.tmc;

/**
 * 实时交通协议库(libRtEngine)的入口: 组合请求地址, 解析登录应答.
 */
public final class RtEngine {

	static {
		try {
			System.loadLibrary("RtEngine");
		} catch (UnsatisfiedLinkError e) {
		}
	}

	private RtEngine() {
	}

	public static native int RT_Parse_Init();

	public static native int RT_Parse_Release();

	/** 把登录请求的地址(服务器地址之后的部分)写入 url */
	public static native int RT_Logon_CombURL(RT_Logon logon, byte[] url);

	/** 把数据请求的地址写入 url, 其中含 "validateid=0" */
	public static native int RT_GetRTData_CombURL(RT_DataReq request, byte[] url);

	public static native int RT_GetErrorCode();

	/** 1 为登录成功 */
	public static native int RT_Logon_Parse(byte[] response, int length);
}
