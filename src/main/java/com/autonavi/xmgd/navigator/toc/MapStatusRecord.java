/*
 * Holds the status value of one map status history entry.
 */
package com.autonavi.xmgd.navigator.toc;

// 地图状态记录

final class MapStatusRecord {

	public int status;

	public MapStatusRecord(MapStatusManager manger,int status, String title) {
		this.status = status;
	}

}
