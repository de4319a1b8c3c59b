/*
 * Server result codes as strings, compared with equals against TrafficInfo.getResultFlag(). In
 * RTTConnector, "2" triggers a re-logon and one retry, "0" maps to ResponseMessage.MSG_OK and "4"
 * maps to MSG_INVALID_PARAM. Every other code, including a second "2", becomes MSG_ERROR.
 */
package com.ixvanor.rttapi;

/**
 * 返回值说明
 */
public class MessageType {
	static final String MSG_RESPONSE_OK              = "0";
	static final String MSG_RESPONSE_ERROR           = "1";
	static final String MSG_RESPONSE_SESSION_TIMEOUT = "2";
	static final String MSG_RESPONSE_LOGON_REPEAT    = "3";
	static final String MSG_RESPONSE_INVALID_PARAM   = "4";
	static final String MSG_RESPONSE_UNKNOWN_EXCEPTION   = "5";
	static final String MSG_RESPONSE_SERVICE_TIMEOUT     = "6";
	static final String MSG_RESPONSE_NO_TRAFFIC_SERVICE  = "7";
	static final String MSG_RESPONSE_NO_TRAFFIC_INFO     = "8";
	static final String MSG_RESPONSE_NO_CITY_INFO        = "9";
	static final String MSG_RESPONSE_NO_HOT_INFO         = "10";
	static final String MSG_RESPONSE_NO_USER_INFO        = "11";
	static final String MSG_RESPONSE_USER_NOT_ACTIVATED  = "12";
	static final String MSG_RESPONSE_BEYOND_SERVICE_AREA_1 = "13";
	static final String MSG_RESPONSE_BEYOND_SERVICE_AREA_2 = "14";
	static final String MSG_RESPONSE_BEYOND_SERVICE_AREA_3 = "15";

}
