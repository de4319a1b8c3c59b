/*
 * A singleton around the RtEngine library's traffic decoder. It loads the same library as RtEngine
 * and ignores a failed load; freeService only drops the singleton, so the next getService makes a
 * new instance.
 */
package com.autonavi.xmgd.plugin.tmc;

/**
 * 实时交通数据的解码服务(libRtEngine): 把服务器的交通数据交给地图引擎.
 */
public final class TmcService {

	private static TmcService instance;

	static {
		try {
			System.loadLibrary("RtEngine");
		} catch (UnsatisfiedLinkError e) {
		}
	}

	private TmcService() {
	}

	public static synchronized TmcService getService() {
		if (instance == null) {
			instance = new TmcService();
		}
		return instance;
	}

	public static synchronized void freeService() {
		instance = null;
	}

	/** 解码一个城市的交通数据并更新地图, 成功时返回 true */
	public native boolean updateTmcData(byte[] login, int loginLength, byte[] data, int length,
			int cityCode, boolean full);

	public native int getLastError();
}
