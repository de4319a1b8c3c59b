package com.autonavi.xmgd.citydata;

/**
 * 用于监听任务完成的事件
 * 
 * 
 */
public interface CompletionListener {
	/**
	 * 当完成任务时触发该事件
	 */
	void onCompleted();
}
