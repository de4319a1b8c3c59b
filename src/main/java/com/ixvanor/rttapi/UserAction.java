/*
 * Logs the user on to the traffic service and caches the result in the static logonStatus.
 * TrafficThread reads that status for the pincode and pid, and calls userLogon again when a reply
 * reports an expired user.
 */
package com.ixvanor.rttapi;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 用户请求实体
 */
public class UserAction {

	/**
	 * 用户身份主码
	 */
	static String strUserID;

	/**
	 * 缓存的用户状态信息
	 */
	static LogonStatus logonStatus = null;

	static LogonStatus getLogonStatus() {
		return logonStatus;
	}

	/**
	 * 向服务器请求登录信息
	 *
	 * @return 用户登录对象，如果为null，则说明登录失败
	 * @throws NetworkException
	 *             网络访问问题
	 */
	static LogonStatus userLogon() throws NetworkException {
		LogonStatus logon = null;

		// 判断用户主码是否有效，如有效，表示用户已在接口程序中赋值，可以执行登陆动作
		if (strUserID != null && !"".equals(strUserID)) {

			// usercode为服务提供商分配的用户身份编码
			String strUserCode = "YOUR_USER_CODE";

			// 处理参数的HashMap
			HashMap<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("cmdtype", "logon");
			mapParams.put("usercode", strUserCode);
			mapParams.put("userid", strUserID);

			// 访问需要的请求对象
			HttpPostRequest post = new HttpPostRequest("http://trafficapp.autonavi.com:8888/RouteStatusService/Handle.do?",
					mapParams);
			// A NetworkException thrown here leaves the existing logonStatus unchanged.
			byte[] bArrResult = post.request();

			if (bArrResult != null && bArrResult.length > 0) {
				InputStream inStream = new ByteArrayInputStream(bArrResult);
				try {
					// A parse error is swallowed, so logon stays null and the cache is cleared
					// below.
					logon = DomUserCtrlHandler.parseLogonResult(inStream);
				} catch (XmlException e) {
				}
			}
			// Always overwrites the cache, even with null, so callers test logonStatus after this
			// call to learn whether logon worked.
			logonStatus = logon;
		}
		return logon;
	}
}
