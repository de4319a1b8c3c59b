/*
 * Runs the manager's callbacks on the handler's own thread for messages posted by the worker
 * runnables. msg.what chooses the action, arg1 usually carries a task index or code, and arg2
 * carries an extra value. For example, DownloadRunnable posts 3 and then 2, and
 * UpdateCheckRunnable posts 6 or 9. Unknown values are ignored.
 */
package com.autonavi.xmgd.citydata;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	/** 数据更新服务 */
	private DataUpdateManager service;

	/**
	 * 创建消息处理器
	 * 
	 * @param service
	 *            更新服务业务类
	 */
	UpdateHandler(DataUpdateManager service) {
		// The no-argument Handler constructor binds to the Looper of the constructing thread and
		// throws if that thread has none.
		super();

		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			DataUpdateManager.notifyTaskStateChanged(service, msg.arg1, msg.arg2);
			break;
		case 1:
			DataUpdateManager.notifyTaskProgress(service, msg.arg1, msg.arg2);
			break;
		// 完成解压消息
		case 2:
			DataUpdateManager.onTaskInstalled(service, msg.arg1);
			break;
		// 解压失败消息
		case 3:
			DataUpdateManager.notifyTaskError(service, msg.arg1, msg.arg2);
			break;
		// 更新失败消息
		case 4:
			if (service.dataUpdateListener != null) {
				service.dataUpdateListener.onItemFailed(msg.arg1);
			}
			break;
		// 删除地区数据的进度消息
		case 5:
			DataUpdateManager.onAreaRemoved(service, msg.arg1, msg.arg2);
			break;
		// 返回数据列表
		case 6:
			if (service.statusListener != null) {
				service.statusListener.onDataList(service.parseDataList());
			}
			break;
		case 7:
			DataUpdateManager.notifyTaskStopped(service, msg.arg1);
			break;
		case 8:
			DataUpdateManager.installTask(service, msg.arg1);
			break;
		// 返回代码
		case 9:
			if (service.statusListener != null) {
				service.statusListener.onCode(msg.arg1);
			}
			break;
		default:
			break;
		}
	}

}
