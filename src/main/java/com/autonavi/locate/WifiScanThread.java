/*
 * Requests a Wi-Fi scan from LocationCore.wifiManager on a new thread once started.
 */
package com.autonavi.locate;

/**
 * wifi扫描线程类
 *
 */
final class WifiScanThread extends Thread {

	// 传入的定位核心对象未被使用
	WifiScanThread(LocationCore core) {
	}

	@Override
	public final void run() {
		LocationCore.wifiManager.startScan();
	}

}
