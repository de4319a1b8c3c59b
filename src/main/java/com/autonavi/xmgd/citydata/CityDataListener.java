package com.autonavi.xmgd.citydata;

/**
 * 用于监听导航初始化
 * 
 * 
 */
public interface CityDataListener {
	/**
	 * 当前地区开始导航初始化
	 */
	void onStart();

	/**
	 * 当前地区完成导航初始化
	 * 
	 * @param path
	 *            数据路径
	 * @param offset
	 *            偏移值
	 * @param code
	 *            地区代码
	 */
	void onResult(String path, int offset, int code);

	/**
	 * 对导航初始化进行进度更新
	 * 
	 * @param progress
	 *            进度
	 */
	void onProgress(int progress);
}
