/*
 * Asks the update server which data is available by posting a GBK-encoded XML request that
 * describes the device and its engine, app, map and resource versions. The response is stored in
 * service.responseXml and parsed with parseVersionResponse. The outcome is posted to
 * updateHandler: message 6 on success, otherwise message 9 with a code in arg1. Codes include
 * 10008 for a read failure, 10018 for a parse failure, 10015 and 10016 for two server codes, 20000
 * plus any other server code, 30000 plus a non-200 HTTP status, 10010 for a bad URL and 10011 for
 * other I/O errors. As a side effect it sets service.imageDir.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

final class UpdateCheckRunnable implements Runnable {
	/**
	 * 数据更新业务类
	 */
	private DataUpdateManager service;

	/**
	 * 服务类主体构造器
	 * 
	 * @param dataUpdateManager
	 *            数据更新业务类
	 */
	UpdateCheckRunnable(DataUpdateManager dataUpdateManager) {
		service = dataUpdateManager;
	}

	@Override
	public final void run() {
		BufferedOutputStream bos = null;
		OutputStream outputstream = null;
		try {
			if (Tool.LOG) {
				Tool.LOG_D(
						"middleware",
						"[DataUpdateService]DataUpdateService"
								+ " postDownloadDataList SERVICE_URL="
								+ service.appDataPath);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(
					service.appDataPath).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The read timeout is maxTaskCount seconds and the connect timeout is maxRetryCount
			// seconds; for example, a value of 30 gives 30000 ms.
			conn.setReadTimeout(service.maxTaskCount * 1000);
			conn.setConnectTimeout(service.maxRetryCount * 1000);
			outputstream = conn.getOutputStream();
			bos = new BufferedOutputStream(outputstream);

			NAVIVERSION naviVersion = new NAVIVERSION();
			// MapEngine fills naviVersion with the engine and map versions found under the map
			// data directory, given with a trailing separator.
			MapEngine.MEK_GetVersion(service.mapDataPath + File.separator,
					naviVersion);

			String mEngineVersion = Tool.getString(naviVersion.Engine.szVersion);
			// A version string longer than two characters loses its first two; for example,
			// "xx6.0" becomes "6.0". A shorter or null string falls back to the version held by
			// Resource.
			if (mEngineVersion != null && mEngineVersion.length() > 2) {
				mEngineVersion = mEngineVersion.substring(2);
			} else {
				mEngineVersion = Resource.getResource().mMekVersion;
			}

			String mApVersion = Resource.getResource().mApkVersion;

			String temp = Tool.getString(naviVersion.Map.szVersion);
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[DataUpdateService]mapVersion.length() = "
					+ temp.length() + " " + temp);
			}

			if (temp != null && temp.length() > 2) {
				// imageDir is kept on the service and is also sent as map_version in the request
				// below.
				service.imageDir = temp.substring(2);
			} else {
				service.imageDir = Resource.getResource().mMapVersion;
			}

			if (Tool.LOG) {
				Tool.LOG_I("middleware",
						"[DataUpdateService]engineVersion = " + mEngineVersion
								+ "mRequestMapVersion =" + service.imageDir);
			}

			String picture = DataUpdateManager.getResourceDirName();
			String resVersionStr = String.valueOf(service.getResVersion(0));
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[DataUpdateService]picture = " + picture
						+ "  resVersion = " + resVersionStr);
			}
			// The timestamp uses the pattern yyyyMMddhhmmss, where hh is the 12-hour clock. The
			// IMEI, navDataPath, versions and resource directory name fill the remaining
			// placeholders, and the cell, wifi and coordinate fields are sent empty.
			String requestContent = String
					.format("<?xml version=\"1.0\" encoding=\"GBK\" ?><opg><activitycode>0001</activitycode><processtime>%1$s</processtime><actioncode>0</actioncode><svccont><info><udid>%2$s</udid><syscode>%3$s</syscode><engine_version>%4$s</engine_version><app_version>%5$s</app_version><map_version>%6$s</map_version><res_version>%7$s</res_version><suburl>%8$s</suburl><cellid></cellid><wifi></wifi><cx></cx><cy></cy></info></svccont></opg>",
							new SimpleDateFormat("yyyyMMddhhmmss")
									.format(new Date(System.currentTimeMillis())),
							App.getApp().getImei(), service.navDataPath,
							mEngineVersion, mApVersion, service.imageDir,
							resVersionStr, picture);
			// Encoded as GBK to match the encoding declared in the XML header.
			bos.write(requestContent.getBytes("GBK"));
			bos.flush();
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[DataUpdateService]requestContent="
					+ requestContent);
			}

			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedInputStream bufferedInputStream = new BufferedInputStream(
						conn.getInputStream());
				ByteArrayOutputStream byteArrayOutputstream = new ByteArrayOutputStream();
				// The body is read in 2048-byte chunks until read returns 0 or -1.
				byte[] array = new byte[2048];
				int readLen = -1;
				try {
					while ((readLen = bufferedInputStream.read(array)) > 0) {
						byteArrayOutputstream.write(array, 0, readLen);
					}
				} catch (Exception e) {
					// On a read failure, both streams are closed, code 10008 is posted and the
					// method returns; the finally block still closes the output streams.
					bufferedInputStream.close();
					byteArrayOutputstream.close();
					service.updateHandler.obtainMessage(9, 10008, 0)
							.sendToTarget();
					if (Tool.LOG) {
						Tool.LOG_E(
								"middleware",
								"[DataUpdateService] DataUpdateService in postDownloadDataList run"
										+ " , conn.getInputStream() read Exception ="
										+ e);
					}
					return;
				}
				bufferedInputStream.close();
				byteArrayOutputstream.flush();
				// The bytes are decoded as UTF-8 first. If that text contains "GBK", as a GBK XML
				// declaration would, the same bytes are decoded again as GBK.
				service.responseXml = new String(
						byteArrayOutputstream.toByteArray(), "UTF-8");
				if (service.responseXml != null
						&& service.responseXml.length() > 0
						&& service.responseXml.contains("GBK")) {
					service.responseXml = new String(
							byteArrayOutputstream.toByteArray(), "GBK");
				}
				byteArrayOutputstream.close();
				if (Tool.LOG) {
					Tool.LOG_I("middleware",
							"[DataUpdateService]responseContent="
									+ service.responseXml);
				}
				// service.responseCode is read right after this call, so a successful parse must
				// leave it non-null.
				boolean responseSuccess = service.parseVersionResponse();
				if (responseSuccess == false) {
					service.responseXml = null;
					service.updateHandler.obtainMessage(9, 10018, 0)
							.sendToTarget();
					return;
				}
				// Codes are matched with contains, not equality. Only on "0000" is responseXml
				// kept, because message 6 leads the handler to parse the data list from it.
				if (service.responseCode.contains("0000")) {
					if (Tool.LOG) {
						Tool.LOG_I("middleware",
								"[DataUpdateService]mMapVersion = "
										+ service.version);
					}
					service.updateHandler.sendEmptyMessage(6);
				} else if (service.responseCode.contains("1007")) {
					service.responseXml = null;
					service.updateHandler.obtainMessage(9, 10015, 0)
							.sendToTarget();
				} else if (service.responseCode.contains("1008")) {
					service.responseXml = null;
					service.updateHandler.obtainMessage(9, 10016, 0)
							.sendToTarget();
				} else {
					int code = 0;
					try {
						// A numeric code is offset by 20000, so "1234" posts 21234; a non-numeric
						// code stays 0 and posts 20000.
						code = Integer.valueOf(service.responseCode);
					} catch (NumberFormatException e) {
						// 服务器返回的代码不是数字类型，统一使用0代替
					}
					service.responseXml = null;
					service.updateHandler.obtainMessage(9, (20000 + code), 0)
							.sendToTarget();
				}
			} else {
				// The HTTP status is offset by 30000; for example, 404 posts 30404.
				service.updateHandler.obtainMessage(9, (30000 + responseCode), 0)
						.sendToTarget();
			}
		} catch (MalformedURLException e) {
			service.updateHandler.obtainMessage(9, 10010, 0).sendToTarget();
			if (Tool.LOG) {
				Tool.LOG_E(
						"middleware",
						"[DataUpdateService] DataUpdateService in postDownloadDataList run "
								+ ",NameNotFoundException Error =" + e);
			}
		} catch (IOException e) {
			service.updateHandler.obtainMessage(9, 10011, 0).sendToTarget();
			if (Tool.LOG) {
				Tool.LOG_E(
						"middleware",
						"[DataUpdateService] DataUpdateService in postDownloadDataList run "
								+ ",NameNotFoundException Error =" + e);
			}
		} finally {
			// Each close has its own try, so a failure closing one stream does not skip the other.
			if (outputstream != null) {
				try {
					outputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
