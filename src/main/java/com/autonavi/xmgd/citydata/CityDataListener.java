package com.autonavi.xmgd.citydata;

/**
 * 用于监听数据下载的进度（地图界面的通知栏）
 * 
 * 
 */
public interface CityDataListener {
	/**
	 * 全部任务完成
	 */
	void onTaskAllComplete();

	/**
	 * 当前地区的下载进度
	 * 
	 * @param regionName
	 *            地区名称
	 * @param max
	 *            最大值
	 * @param progress
	 *            进度
	 */
	void updateDownloadNotification(String regionName, int max, int progress);

	/**
	 * 对下载进行进度更新
	 * 
	 * @param progress
	 *            进度
	 */
	void onDownloadProgress(int progress);
}
