package com.autonavi.xmgd.citydata;

/**
 * 地图数据更新状态监听接口
 * 
 * 
 */
public interface DataUpdateListener {

	/**
	 * 在数据更新任务开始时触发
	 * 
	 * @param code
	 *            地区编号
	 */
	void onStart(int code);

	/**
	 * 在数据更新任务完成时触发
	 * 
	 * @param code
	 *            地区编号
	 */
	void onItemDone(int code);

	/**
	 * 在数据更新任务失败时触发
	 * 
	 * @param code
	 *            地区编号
	 */
	void onItemFailed(int code);

	/**
	 * 在下载过程中进行的调用
	 * 
	 * @param code
	 *            地区编号
	 * @param percent
	 *            完成百分比
	 */
	void onItemProgress(int code, int percent);

	/**
	 * 在下载过程中进行的调用
	 * 
	 * @param index
	 *            当前待操作项目位置
	 * @param total
	 *            任务数量
	 */
	void onProgress(int index, int total);

	/**
	 * @param index
	 *            当前待操作项目位置
	 */
	void onItemStart(int index);
}
