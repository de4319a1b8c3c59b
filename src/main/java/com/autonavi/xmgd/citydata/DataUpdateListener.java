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
	void onTaskStarted(int code);

	/**
	 * 在数据更新任务完成(已解压安装)时触发
	 * 
	 * @param code
	 *            地区编号
	 */
	void onTaskInstalled(int code);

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
	 * @param downloaded
	 *            已下载的字节数
	 */
	void onTaskProgress(int code, int downloaded);

	/**
	 * 任务状态改变时的调用
	 * 
	 * @param code
	 *            地区编号
	 * @param state
	 *            新的状态
	 */
	void onTaskStateChanged(int code, int state);

	/**
	 * @param code
	 *            暂停或取消的任务地区编号
	 */
	void onTaskStopped(int code);

	/**
	 * @param error
	 *            错误码
	 */
	void onTaskError(int error);
}
