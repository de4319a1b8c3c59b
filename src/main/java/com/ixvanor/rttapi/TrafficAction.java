/*
 * Sends requests to the traffic service and turns each reply into a TrafficInfo. Each of the three
 * static methods builds a map of form parameters whose "cmdtype" selects the operation. The map is
 * posted through HttpPostRequest, and a non-empty byte reply goes to a DOM handler for parsing.
 * When the reply is null or empty, or is deliberately not parsed, the caller gets a fresh
 * TrafficInfo that still has its default result flag. Network and XML failures propagate as
 * NetworkException and XmlException, which TrafficThread handles.
 */
package com.ixvanor.rttapi;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 事实交通请求实体
 *      在FCD数据上传时，根据不同的Flag字段需要，返回不同数据的对象
 */
public class TrafficAction {

	/**
	 * FCD数据上传，并返回FCDResult与Traffic状态
	 * 
	 * @param strPinCode
	 *             交通状况上传下载码
	 * @param strFcdBase64
	 *             fcd数据包，Base64编码
	 * @param frontTrafficFlag
	 *             flag参数的内容
	 * @return 实时交通结果对象
	 * @throws NetworkException
	 *             网络访问问题
	 * @throws XmlException
	 *             读取Xml时可能出现的问题
	 */
	static TrafficInfo requestFcdTraffic(
			String strPinCode,
			String strFcdBase64,
			FrontTrafficFlag frontTrafficFlag)
			throws NetworkException, XmlException {
		// Returned unchanged when nothing is parsed, so its result flag stays at the TrafficInfo
		// default of "8".
		TrafficInfo tinfo = new TrafficInfo();

		// 查询条件的所有参数
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("cmdtype", "trafficinfo");
		mapParams.put("pincode", strPinCode);
		mapParams.put("datatype", "1");
		mapParams.put("gpsdata", strFcdBase64);
		// Without a FrontTrafficFlag, no "flag" parameter is sent at all.
		if (frontTrafficFlag != null) {
			// Each boolean sets one bit: forceupload=1, regionboard=2, no_filter=4, descript=8.
			// For example, regionboard plus no_filter gives 2|4 = 6, sent as "6".
			int iFlag = 0;
			if (frontTrafficFlag.forceupload_flag)
				iFlag |= 1;
			if (frontTrafficFlag.regionboard_flag)
				iFlag |= 2;
			if (frontTrafficFlag.no_filter_flag)
				iFlag |= 4;
			if (frontTrafficFlag.descript_flag)
				iFlag |= 8;
			String strFlag = Integer.toString(iFlag);
			mapParams.put("flag", strFlag);
		}

		// 访问需要的请求对象
		HttpPostRequest post = new HttpPostRequest("http://trafficapp.autonavi.com:8888/RouteStatusService/Handle.do?",
				mapParams);
		// The reply may be null or empty, and both cases are handled below by skipping the parse.
		byte[] bArrResult = post.request();

		// A force-upload request is not expected to carry traffic, so its reply is never parsed
		// and the default TrafficInfo is returned.
		if (frontTrafficFlag == null || !frontTrafficFlag.forceupload_flag) {
			if (bArrResult != null && bArrResult.length > 0) {
				InputStream inStream = new ByteArrayInputStream(bArrResult);
				tinfo = DomFrontTrafficHandler
						.parseFrontTrafficResult(inStream);
			}
		}

		return tinfo;
	}

	/**
	 * 返回事实交通数据
	 * 
	 * @param strPinCode
	 *            交通状况上传下载码
	 * @param strADCode
	 *            行政区域代码
	 * @param strDesID
	 *            目标路型的ID，中间用逗号分隔，e.g."1234,2345,22345"
	 * @return 实时交通结果对象
	 * @throws NetworkException
	 *             网络访问问题
	 * @throws XmlException
	 *             读取Xml时可能出现的问题
	 */
	static TrafficInfo requestHotTraffic(String strPinCode, String strADCode,
			String strDesID) throws NetworkException, XmlException {
		TrafficInfo tinfo = new TrafficInfo();

		// 查询条件的所有参数
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("cmdtype", "trafficstatus");
		mapParams.put("pincode", strPinCode);
		mapParams.put("adcode", strADCode);
		// strDesID is passed through as given, so the caller must already have joined the IDs with
		// commas.
		mapParams.put("id", strDesID);

		// 访问需要的请求对象
		HttpPostRequest post = new HttpPostRequest("http://trafficapp.autonavi.com:8888/RouteStatusService/Handle.do?",
				mapParams);
		byte[] bArrResult = post.request();

		// Empty or null replies leave the default object with flag "8", which callers map to an
		// error.
		if (bArrResult != null && bArrResult.length > 0) {
			InputStream inStream = new ByteArrayInputStream(bArrResult);
			tinfo = DomHotTrafficHandler
					.parseRequestTrafficStatusByIDResult(inStream);
		}

        return tinfo;
	}

	/**
	 * 根据给定中心点，周围半径获取交通状况
	 * @param strPinCode
	 *            交通状况上传下载码
	 * @param dLon
	 *            查询中心点位置经度
	 * @param dLat
	 *            查询中心点位置纬度
	 * @param fRadius
	 * 				查询范围
	 * @return 实时交通结果对象
	 * @throws NetworkException
	 *             网络访问问题
	 * @throws XmlException
	 *             读取Xml时可能出现的问题
	 */
	static TrafficInfo requestTrafficByXY(
			String strPinCode,
			double dLon,
			double dLat,
			float fRadius)
			throws NetworkException, XmlException {
		TrafficInfo tinfo = new TrafficInfo();

		// 查询条件的所有参数
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("cmdtype", "circletrafficstatus");
		mapParams.put("pincode", strPinCode);
		mapParams.put("lon", Double.toString(dLon));
		mapParams.put("lat", Double.toString(dLat));
		// Coordinates and radius are sent as Java's default decimal text, e.g. 100.0f becomes
		// "100.0".
		mapParams.put("radius", Float.toString(fRadius));

		// 访问需要的请求对象
		HttpPostRequest post = new HttpPostRequest("http://trafficapp.autonavi.com:8888/RouteStatusService/Handle.do?",
				mapParams);
		byte[] bArrResult = post.request();

		if (bArrResult != null && bArrResult.length > 0) {
			InputStream inStream = new ByteArrayInputStream(bArrResult);
			// The circle query's reply is parsed by the same handler as the ID-based status query,
			// so both replies share one format.
			tinfo = DomHotTrafficHandler
					.parseRequestTrafficStatusByIDResult(inStream);
		}

        return tinfo;
	}
}
