/*
 * Requests a Wi-Fi scan from LocationCore.wifiManager on its own thread.
 */
package com.autonavi.locate;

/**
 * 启动Wifi扫描的线程
 */
final class WifiRescanThread extends Thread {

	@Override
	public final void run() {
		LocationCore.wifiManager.startScan();
	}

}
