/*
 * Keeps one global map status, a list of listeners told about each change, and a history of every
 * accepted status. setStatus accepts only 0 to 10 and stores 3 as 8. It updates the static status,
 * appends a record, and then calls each listener with the old and new values in the order they
 * were added. reset clears the listeners and the singleton, but status is static and keeps its
 * value until a new instance's constructor sets it back to 0.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.util.ArrayList;
import java.util.Iterator;

// 地图状态管理类

public final class MapStatusManager {

	private static MapStatusManager instance = null;
	private static int status;
	private ArrayList listeners; // 地图状态监听器列表
	private ArrayList history; // 地图状态历史
	
	private MapStatusManager() {
		listeners = new ArrayList();
		history = new ArrayList();
		status = 0;
	}

	public static MapStatusManager getInstance() {
		if (instance == null)
			instance = new MapStatusManager();

		return instance;
	}

	public static int getStatus() {
		return status;
	}

	public final void addListener(MapStatusListener listener) {
		if (listener == null || !(listener instanceof MapStatusListener))
			return;

		boolean add = true;
		// Listeners are compared by identity, so the same object is added at most once.
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			MapStatusListener tempListener = (MapStatusListener) iterator
					.next();
			if (tempListener == listener) {
				add = false;
				break;
			}
		}
		if (add) {
			listeners.add(listener);
		}
	}

	public final boolean setStatus(int newStatus, String title) {
		String log = "[MapStatusManage] MapStatusManage  " + title + "  status="
				+ newStatus;
		if (Tool.LOG) {
			Tool.LOG_I("middleware", log);
		}
		// Values such as 11 or -1 return false and leave the status, history and listeners
		// untouched.
		if (newStatus >= 11 || newStatus < 0) {
			return false;
		}
		// 状态3按状态8处理
		if (newStatus == 3)
			newStatus = 8;

		int oldStatus = status;
		status = newStatus;

		history.add(new MapStatusRecord(this, status, title));

		// notify listeners

		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			((MapStatusListener) iterator.next()).onStatusChanged(oldStatus,
					status);
		}
		return true;
	}

	public final void reset() {
		listeners.clear();
		instance = null;
	}

	// 移除一个监听器

	public final void removeMapStatusListener(MapStatusListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public final ArrayList getHistory() {
		return history;
	}

}
