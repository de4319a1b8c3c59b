/*
 * Runs a background loop that regularly uploads buffered GPS points as FCD data and sometimes asks
 * for live traffic. Every request ends by storing its result in the static trafficInfo and posting
 * message 0 to a Handler. The Handler passes that result once to the registered listener and then
 * clears it. Most state is static, so the loop, requestFrontTrafficNow and requestTrafficByXY
 * share the call timestamps, the sleep interval and the latest result. Server status codes 13, 14
 * and 15 make the loop sleep longer, and the constructor resets those timers.
 */
package com.ixvanor.rttapi;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 *实时交通线程
 *
 */
public class TrafficThread extends Thread {

	/**
	 * 线程运行标志
	 */
	private boolean m_flag = true;

	/**
	 * One traffic query is due once iIndex wake-ups times lTimeSleep reaches this period.
	 */
	static long lRequestTimePeriod = 60 * 1000;
	/**
	 * Set after every FCD request and by requestFrontTrafficNow. The loop skips a pass if less
	 * than 20 s have gone by since then.
	 */
	private static long lLastCallTime = 0;// 最后一次请求事实交通的时间
	/**
	 * Used only to limit requestFrontTrafficNow to one call per minute.
	 */
	private static long lLastCallTime_temp = 0;// 最后一次立即请求事实交通的时间
	/**
	 * Raised by status codes 13, 14 and 15 to 10 minutes, 30 minutes or one day. It is only reset
	 * to 60 s by constructing a new thread.
	 */
	private static long lTimeSleep = 60 * 1000;
	/**
	 * 实时交通的最新结果
	 */
	private static TrafficInfo trafficInfo = null;

	/**
	 * 实时交通调用后的回调听者，当该监听为null时，则不再做向终端回调的动作
	 */
	static RTTConnector.FrontTrafficListener ftListener = null;


	/**
	 * 使用handler发送/接收Message,将最新的实时交通结果回调给监听者
	 */
	private final static Handler myHandler = new Handler() {
		// new Handler() binds to the Looper of the thread that first loads this class, and that
		// thread is where listener callbacks run.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					// Clearing the result after delivery means a repeated message does not call
					// the listener twice with the same result.
					if (ftListener != null && trafficInfo != null) {
						ftListener.onReceiveMessage(trafficInfo);
						trafficInfo = null;
					}
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Resets the shared static timers, so each new thread starts the one-minute schedule again.
	 * Passing false makes run() exit at once.
	 */
	TrafficThread(boolean flag) {
		this.m_flag = flag;
		lTimeSleep = 60 * 1000;
		lRequestTimePeriod = 60 * 1000;
		lLastCallTime = 0;
	}

	/**
	 * 线程running标志位
	 * @return 线程是否继续运行
	 */
	boolean getMFlag() {
		return m_flag;
	}

	/**
	 * running标志位赋值true or false;
	 * @param runflag
	 */
	void setMFlag(boolean runflag) {
		// The loop only checks this flag after its sleep and the current request are done.
		this.m_flag = runflag;
	}


	/**
	 * 线程主体run方法
	 */
	@Override
	public void run() {
		// 请求事实交通的Flag参数对象
		FrontTrafficFlag frontTrafficFlag = new FrontTrafficFlag();
		// Counts wake-ups since the last traffic query. A pass that finds no GPS data does not
		// reset it.
		int iIndex = 0;
		while (m_flag) {
			try {
				// Sleeping before the first request means nothing is sent until one full interval
				// has passed. An interrupt is caught and the loop goes on.
				sleep(lTimeSleep);
				++iIndex;
				// 请求fcd 数据事实交通
				if (Math.abs(System.currentTimeMillis() - lLastCallTime) > 20 * 1000) {
					List<GPSPosition> lGPS = FCDContainer.getGPS();

					if (lGPS == null || lGPS.isEmpty()) {
						continue;
					}

					boolean bRequestFlag = false;
					// 如果有回掉的听者才做下面的动作，否则不做
					if (ftListener != null) {
						// With the defaults (60 s sleep, 60 s period), 1*60000 >= 60000, so every
						// wake-up qualifies. After lTimeSleep grows to 10 minutes, every wake-up
						// also qualifies.
						if (iIndex * lTimeSleep >= lRequestTimePeriod) {
							if (FCDContainer.continuousInvalidBearingCount < 1)// 出现失效方向点时，改用坐标请求
							{
								// A live-traffic FCD request is used only when no invalid bearings
								// were counted. Otherwise a coordinate query at the last point
								// with radius 100 takes its place.
								bRequestFlag = true;
							} else {
								// 使用最后一个点的经纬度请求事实交通
								requestTrafficByXY(
										lGPS.get(lGPS.size() - 1).getLongitude(),
										lGPS.get(lGPS.size() - 1).getLatitude(),
										100.0f);
								// Resetting the counter lets the next period go back to the FCD
								// traffic request.
								FCDContainer.continuousInvalidBearingCount = 0;
							}
							// 更新请求次数
							iIndex = 0;
						}
					}

					// The GPS points are uploaded on every pass that gets here, even with no
					// listener. Only the flag decides whether traffic is returned.
					if (bRequestFlag) {
						// 上传并请求交通情况
						frontTrafficFlag.forceupload_flag = false;
						frontTrafficFlag.regionboard_flag = true;
						frontTrafficFlag.no_filter_flag = false;
						frontTrafficFlag.descript_flag = false;
					} else {
						// 强制上传，无交通情况
						frontTrafficFlag.forceupload_flag = true;
						frontTrafficFlag.regionboard_flag = false;
						frontTrafficFlag.no_filter_flag = false;
						frontTrafficFlag.descript_flag = false;
					}

					requestFcdFrontTraffic(lGPS,
							frontTrafficFlag);
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 立即请求实时交通，两次请求的间隔至少为1分钟
	 */
	static void requestFrontTrafficNow() {
		long lTime = System.currentTimeMillis();
		// Both timestamps are set, so the loop also waits 20 s after an immediate request.
		if (ftListener != null && lTime - lLastCallTime_temp > 60 * 1000) {

			lLastCallTime = lTime;
			lLastCallTime_temp = lTime;
			List<GPSPosition> lGPS = FCDContainer.getGPS();
			FrontTrafficFlag frontTrafficFlag = new FrontTrafficFlag();
			// Gives the flag value 2|4 = "6": traffic is returned and filtering is turned off.
			frontTrafficFlag.forceupload_flag = false;
			frontTrafficFlag.regionboard_flag = true;
			frontTrafficFlag.no_filter_flag = true;
			frontTrafficFlag.descript_flag = false;
			requestFcdFrontTraffic(lGPS, frontTrafficFlag);
		}
	}

	/**
	 * 根据指定坐标以及半径，查询路网的事实交通和历史交通状况
	 * @param dLon
	 *            中心点经度
	 * @param dLat
	 *            中心点纬度
	 * @param fRadius
	 *            半径
	 * @return boolean  查询结果是否正常，若还需其他状态code，直接调用com.ixvanor.rttapi.TrafficAction类的
	 *                  requestTrafficByXY()方法
	 */

	static boolean requestTrafficByXY(double dLon, double dLat, float fRadius) {
		// Returns true only when the server answered "0" and the traffic list has at least one
		// entry.
		boolean bFlag = false;

		if (trafficInfo != null) {
			trafficInfo = null;
		}
		trafficInfo = new TrafficInfo();
		try {
			// Logs on lazily. A status of "2" means an expired user, which triggers one new logon
			// and exactly one retry.
			if (UserAction.logonStatus == null) {
				UserAction.userLogon();
			}
			if (UserAction.logonStatus != null) {
				trafficInfo = TrafficAction.requestTrafficByXY(UserAction.logonStatus.getPincode(), dLon, dLat, fRadius);
				if (trafficInfo != null) {
					// 服务器认为这是一个过期用户
					if ("2".equals(trafficInfo.getResultFlag())) {
						UserAction.userLogon();
						if (UserAction.logonStatus != null) {
							trafficInfo = TrafficAction.requestTrafficByXY(
									UserAction.logonStatus.getPincode(), dLon, dLat, fRadius);
						}

					}

				}
			}

		} catch (XmlException e) {
			// Both failure kinds turn into a fresh result with flag "1", so the finally block
			// always has a status to map.
			trafficInfo = new TrafficInfo();
			trafficInfo.setResultFlag("1");
		} catch (NetworkException e) {
			trafficInfo = new TrafficInfo();
			trafficInfo.setResultFlag("1");
		} finally {
			// Reduces server codes to four: "0" stays, "13", "14" and "15" become "2" and lengthen
			// lTimeSleep, "4" becomes "3", and anything else, including the default "8", becomes
			// "1".
			String strFlag = trafficInfo.getResultFlag();
			if ("0".equals(strFlag)) {
				trafficInfo.setResultFlag("0");
				if (trafficInfo.getTrafficList() != null
						&& !trafficInfo.getTrafficList().isEmpty()) {
					bFlag = true;
				}
			} else if ("13".equals(strFlag)) {
				trafficInfo.setResultFlag("2");
				lTimeSleep = 10 * 60 * 1000;
			} else if ("14".equals(strFlag)) {
				lTimeSleep = 30 * 60 * 1000;
				trafficInfo.setResultFlag("2");
			} else if ("15".equals(strFlag)) {
				lTimeSleep = 60 * 60 * 24 * 1000;
				trafficInfo.setResultFlag("2");
			} else if ("4".equals(strFlag)) {
				trafficInfo.setResultFlag("3");
			} else {
				trafficInfo.setResultFlag("1");
			}

			// 通知收到的消息
			if (myHandler != null) {
				// The listener is notified even on failure, so it receives the mapped error code.
				myHandler.sendEmptyMessage(0);
			}
		}
        return bFlag;
	}


	/**
	 * 上传fcd数据，并得到包含事实交通的返回结果
	 * @param lGps
	 *            fcd数据点的GPS信息
	 * @param frontTrafficFlag
	 *            前向交通flag
	 * @see FrontTrafficFlag
	 */
	static void requestFcdFrontTraffic(List<GPSPosition> lGps,
			FrontTrafficFlag frontTrafficFlag) {
		// These early returns come before the try block, so lLastCallTime is not updated and no
		// message is sent.
		if (lGps == null || lGps.isEmpty()) {
			return;
		}

		// 只有一个点且速度过低时不上传
		if (lGps.size() == 1
				&& lGps.get(0).getSpeed() < 2.7777777777777777) {
			return;
		}

		// 本次请求的结果，处理完成后再赋给trafficInfo
		TrafficInfo info = new TrafficInfo();

		try {
			// 1.登录，完成登录后才可以请求事实交通
			if (UserAction.logonStatus == null) {
				UserAction.userLogon();
			}
			if (UserAction.logonStatus != null) {

				// 2.生成fcd数据包
				FCDPacket fcdData = new FCDPacket(lGps, UserAction.logonStatus.getPid());

				// 2.1 将fcd包数据转化成字节流数据，并Base64编码
				String strFcdBase64 = android.util.Base64.encodeToString(fcdData.toBytes(), android.util.Base64.NO_WRAP);

				// 3.调用RTTApi的请求交通状况实体发送请求
				info = TrafficAction.requestFcdTraffic(
						UserAction.logonStatus.getPincode(),
						strFcdBase64,
						frontTrafficFlag);
				if (info != null) {
					// 服务器认为这是一个过期用户
					if ("2".equals(info.getResultFlag())) {
						// Retries once with a fresh pincode after an expired-user reply. The same
						// encoded packet is sent again.
						UserAction.userLogon();
						if (UserAction.logonStatus != null) {
							info = TrafficAction.requestFcdTraffic(
									UserAction.logonStatus.getPincode(), strFcdBase64,
									frontTrafficFlag);
						}

					}
				}
			}

		} catch (XmlException e) {
			info = new TrafficInfo();
			info.setResultFlag("1");
		} catch (NetworkException e) {
			info = new TrafficInfo();
			info.setResultFlag("1");
		} finally {
			String strFlag = info.getResultFlag();
			if ("0".equals(strFlag)) {
				info.setResultFlag("0");
			} else if ("13".equals(strFlag)) {
				info.setResultFlag("2");
				lTimeSleep = 10 * 60 * 1000;
			} else if ("14".equals(strFlag)) {
				lTimeSleep = 30 * 60 * 1000;
				info.setResultFlag("2");
			} else if ("15".equals(strFlag)) {
				lTimeSleep = 60 * 60 * 24 * 1000;
				info.setResultFlag("2");
			} else if ("4".equals(strFlag)) {
				info.setResultFlag("3");
			} else {
				info.setResultFlag("1");
			}

			// Updated after every completed attempt, whether it worked or not, so the loop's 20 s
			// gap counts from here.
			lLastCallTime = System.currentTimeMillis();
			// The result is shared only after the status code has been mapped, so the Handler
			// never sees a raw server code.
			trafficInfo = info;

			// 通知收到的消息
			if (myHandler != null) {
				myHandler.sendEmptyMessage(0);
			}
		}
	}
}
