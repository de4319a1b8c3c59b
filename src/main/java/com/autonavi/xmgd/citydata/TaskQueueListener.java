/*
 * Turns each download-queue callback into a message on manager.updateHandler, with the task id in
 * arg1 and the state or downloaded count in arg2, so the handling runs on the handler's thread and
 * not the caller's.
 */
package com.autonavi.xmgd.citydata;

/**
 * 把下载队列的事件交给数据更新的消息处理(UpdateHandler): 0 状态改变, 1 下载进度, 7 停止, 8 下载完成待解压.
 */
final class TaskQueueListener {

	private final DataUpdateManager manager;

	TaskQueueListener(DataUpdateManager manager) {
		this.manager = manager;
	}

	void onTaskStateChanged(int id, int state) {
		manager.updateHandler.obtainMessage(0, id, state).sendToTarget();
	}

	void onTaskProgress(int id, long downloaded) {
		manager.updateHandler.obtainMessage(1, id, (int) downloaded).sendToTarget();
	}

	void onTaskStopped(int id) {
		manager.updateHandler.obtainMessage(7, id, 0).sendToTarget();
	}

	void onTaskDownloaded(int id) {
		manager.updateHandler.obtainMessage(8, id, 0).sendToTarget();
	}
}
