package com.autonavi.xmgd.navigator.toc;

/**
 * Receives UpdateChecker results. The status is 1, 2 or 3 as set there.
 */
public interface NavSettings
{
	/**
	 * 请求出现异常，通知错误
	 * @param errorMsg 错误消息
	 */
	public void onError(String errorMsg);

	/**
	 * 请求软件更新，超时
	 * @param errorMsg 错误信息
	 */
	public void onTimeout(String errorMsg);

	/**
	 * 当前软件更新状态
	 * @param updateStatus 软件更新状态
	 */
	public void onUpdateStatus(int updateStatus);
}
