/*
 * Result codes returned to callers on TrafficInfo; RTTConnector sets only MSG_OK, MSG_ERROR and
 * MSG_INVALID_PARAM.
 */
package com.ixvanor.rttapi;

/**
 * 前台展现返回码
 */
public class ResponseMessage {
    public static final String MSG_OK           = "0";
    public static final String MSG_ERROR        = "1";
    public static final String MSG_NO_SERVICE   = "2";
    public static final String MSG_INVALID_PARAM = "3";
}
