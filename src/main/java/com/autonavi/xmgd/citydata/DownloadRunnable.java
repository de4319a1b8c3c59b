/*
 * Installs one finished download on a worker thread: it looks up the task by index, unzips its
 * file into dataBaseDirPath, deletes the archive, then posts message 2 so the manager's handler
 * finishes the install.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.File;

final class DownloadRunnable implements Runnable {
	/**
	 * 数据更新业务类
	 */
	private DataUpdateManager service;
	/**
	 * 任务次序
	 */
	private final int index;

	DownloadRunnable(DataUpdateManager service, int index) {
		this.service = service;
		this.index = index;
	}

	@Override
	public final void run() {
		DownloadTask item = service.findTask(index);

		if (item != null) {
			if (item.filePath != null) {
				File dataFile = new File(item.filePath);
				try {
					// On unzip failure, message 3 with an error code is posted before message 2,
					// and the archive is still deleted.
					PendingFileCache.unzip(dataFile, service.dataBaseDirPath);
				} catch (Exception e) {
					service.updateHandler.obtainMessage(3, index, 10007).sendToTarget();
					if (Tool.LOG) {
						Tool.LOG_E("middleware",
							"[DataUpdateService]DataUpdateService upzip error="
								+ e);
					}
				}
				dataFile.delete();
			}
		}
		service.updateHandler.obtainMessage(2, index, 0).sendToTarget();
	}

}
