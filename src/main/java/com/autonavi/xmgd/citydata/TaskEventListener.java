package com.autonavi.xmgd.citydata;

/**
 * 用于监听任务事件
 * 
 * 
 */
public interface TaskEventListener {
	/**
	 * 发生错误时进行的操作
	 * 
	 * @param code
	 *            任务代码或错误代码
	 */
	void onAreaRemoved(int code);
}
