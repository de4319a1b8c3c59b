package com.autonavi.xmgd.middleware.plugin.interfaces;

import android.os.Bundle;

/**
 * 实时路况相关的插件接口
 */
public interface ITrafficPlugin extends IPlugin {
	/**
	 * Keys for the detail Bundle passed to onTrafficInfo.
	 */
	public static final String KEY_URL = "url";
	public static final String KEY_TRAFFICLIST = "trafficlist";
	public static final String KEY_TIMESTAMP = "timestamp";
	public static final String KEY_BATCHTIME = "batchtime";
	public static final String KEY_RESULTFLAG = "resultflag";
	public static final String KEY_CALLBACKTYPE = "callbacktype";
	
	/**
	 * Error codes all have the high bit set, so they are negative as ints and cannot be confused
	 * with the callback type values 0 to 2.
	 */
	public static final int NETWORK_EXCEPTION = 0x80000000;
	public static final int UNSUPPORTEDOPERATION_EXCEPTION = 0x80000001;
	public static final int UNKNOWN_EXCEPITON = 0x80000002;
	
	/**
	 * Values of KEY_CALLBACKTYPE that tell which request produced the data.
	 */
	public static final int TRAFFIC_CALLBACK_TYPE_FRONT = 0;
	public static final int TRAFFIC_CALLBACK_TYPE_AROUND = 1;
	public static final int TRAFFIC_CALLBACK_TYPE_HOTSPOT = 2;
	
	static public interface ITrafficCallback {
		/**
		 * 如果无异常情况，onTrafficInfo不会出现多次调用，一次就是所有数据
		 * @param details
		 */
		public void onTrafficInfo(Bundle details);

		/**
		 * 
		 * @param errcode  请参考NETWORK_EXCEPTION 等错误码的定义
		 */
		public void onException(int errcode);
	};
	
	/**
	 * 请求某个名称对应的路况，比如北京、上海、北京市海淀区、上海市虹口区等
	 * <br>名称可以是任意不确定的值，数据返回是根据此名称所代表的范围铂金的数据
	 * @param areaname 名称的区域地域名，比如北京、上海、北京市海淀区、上海市虹口区等，可以任意填写 
	 * @param areacode 区域的交通代码，如果没有可以填null, 如果仅提供了交通代码，则
	 * <br>区域名
	 * @param callback 回返对象
	 */
	abstract public String requestTrafficByName(String areaname, String areacode,
			ITrafficCallback callback);
	
	/**
	 * 请求当前位置附近的路况
	 * @param lat 纬度,单位 米
	 * @param lon 经度,单位 米
	 * @param radius 范围半径，米
	 * @param callback
	 */
	abstract public String requestTrafficByPosition(double lat, double lon, float radius,
			ITrafficCallback callback);
	
	/**
	 * 请求路况
	 * @param callback 返回通知的InterFace
	 */
	abstract public String requestFrontTraffic(ITrafficCallback callback);
	
	/**
	 * 停止目前正在进行的路况请求，适用于requestFrontTraffic
	 */
	abstract public void stopFrontTrafficRequest();
	
	/**
	 * Sets the repeat interval, in seconds, for requestFrontTraffic.
	 */
	abstract public void setFrontTrafficPeriod(int second);
}
