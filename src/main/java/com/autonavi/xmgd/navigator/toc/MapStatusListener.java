package com.autonavi.xmgd.navigator.toc;

// 地图状态变化的监听器

public interface MapStatusListener {

	/**
	 * change the status of the map from old to new
	 * 
	 * @param oldStatus
	 *            previous status
	 * @param newStatus
	 *            current status
	 */
	void onStatusChanged(int oldStatus, int newStatus);
}
