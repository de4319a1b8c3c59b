/*
 * Public entry point for real-time traffic, built around one shared instance.
 * startFrontTrafficListener starts GPS collection and a TrafficThread that reports to a static
 * listener, and stopFrontTrafficListener tears both down. The two request methods log on lazily,
 * retry once after a session timeout, and rewrite server result codes into ResponseMessage codes.
 */
package com.ixvanor.rttapi;

import android.content.Context;

/**
 * 实时路况入口类
 */
public final class RTTConnector
{
    private static RTTConnector rttConnector = null;

    private Context context;
    private String strUserID;

    private TrafficThread trafficThread;

    private RTTConnector(Context context, String strUserID)
    {
        this.context = context;
        // The key is trimmed after the prefix is added, so only trailing spaces are removed: " abc
        // " becomes "2_ abc".
        this.strUserID = strUserID.trim();
        init();
    }

    /**
     * Only the first call creates the instance; later calls get it back with the original context
     * and key.
     */
    public static synchronized RTTConnector getInstance(Context context, String strUserID)
    {
        if (context == null || strUserID == null || "".equals(strUserID.trim()))
        {
            throw new IllegalArgumentException("illegal or inappropriate argument");
        }

        //UserID格式 第一部分为API版本号“_”用户名
        String strUserKey = "2" + "_" + strUserID;

        if (rttConnector == null)
        {
            rttConnector = new RTTConnector(context, strUserKey);
        }

        return rttConnector;
    }

    private void init()
    {
        UserAction.strUserID = strUserID;
    }

    public interface FrontTrafficListener
    {
        void onReceiveMessage(TrafficInfo tInfo);
    }

    public void startFrontTrafficListener(FrontTrafficListener ftListener)
    {
        FCDContainer.setFirstTimeFlag(true);

        // Stopping first resets stopFlag so that startCollecting registers anew. If GPS is
        // disabled, the exception is thrown before any thread starts.
        GPSCollector.stopCollecting();
        GPSCollector.context = context;
        if (!GPSCollector.startCollecting())
        {
            throw new UnsupportedOperationException("please open GPS");
        }

        // A new call replaces the static listener, even for a thread that is already running.
        TrafficThread.ftListener = ftListener;

        // An alive thread is reused; a new one is created only when none exists or the last one
        // has ended.
        if (trafficThread == null || !trafficThread.isAlive())
        {
            trafficThread = new TrafficThread(true);
            trafficThread.start();
        }
    }

    public void stopFrontTrafficListener()
    {
        if (trafficThread != null && trafficThread.isAlive())
        {
            // interrupt() cuts short any sleep or wait the thread is in. The listener is cleared
            // only when a thread was alive.
            trafficThread.setMFlag(false);
            trafficThread.interrupt();
            trafficThread = null;
            TrafficThread.ftListener = null;
        }
        GPSCollector.stopCollecting();
    }

    public void requestFrontTraffic()
    {
        if (trafficThread != null && TrafficThread.ftListener != null)
        {
            TrafficThread.requestFrontTrafficNow();
        }
    }

    public void setFrontTrafficPeriod(long lMillisecond)
    {
        // Accepts 60000 to 600000 ms inclusive; any other value, such as 30000, is ignored without
        // error.
        if (lMillisecond >= 60000 && lMillisecond <= 600000)
        {
            TrafficThread.lRequestTimePeriod = lMillisecond;
        }
    }

    public TrafficInfo requestTrafficByXY(double dLon, double dLat, float fRadius)
            throws NetworkException
    {
        TrafficInfo tinfo = new TrafficInfo();

        // Coordinates outside the GPSFilter bounds, or a radius outside 0 to 500, return
        // MSG_INVALID_PARAM without any network call.
        if (dLat < GPSFilter.GPS_LATITUDE_MIN || dLat > GPSFilter.GPS_LATITUDE_MAX
                || dLon < GPSFilter.GPS_LONGITUDE_MIN || dLon > GPSFilter.GPS_LONGITUDE_MAX
                || fRadius < 0 || fRadius > 500)
        {
            tinfo.setResultFlag(ResponseMessage.MSG_INVALID_PARAM);

            return tinfo;
        }

        // Logs on lazily at the first request; if logonStatus is still null afterwards, the result
        // is MSG_ERROR.
        if (UserAction.logonStatus == null)
        {
            UserAction.userLogon();
        }

        if (UserAction.logonStatus != null)
        {
            tinfo = TrafficAction.requestTrafficByXY(UserAction.logonStatus.getPincode(), dLon, dLat,
                    fRadius);
            // A session timeout triggers one re-logon and a single retry; a second timeout falls
            // through to MSG_ERROR.
            if (tinfo != null && MessageType.MSG_RESPONSE_SESSION_TIMEOUT.equals(tinfo.getResultFlag()))
            {
                UserAction.userLogon();
                if (UserAction.logonStatus != null)
                {
                    tinfo = TrafficAction.requestTrafficByXY(UserAction.logonStatus.getPincode(), dLon, dLat, fRadius);
                }
            }

            // Server codes are rewritten into caller codes: server "4" becomes "3", while "0"
            // stays "0".
            String strFlag = tinfo.getResultFlag();
            if (MessageType.MSG_RESPONSE_OK.equals(strFlag))
            {
                tinfo.setResultFlag(ResponseMessage.MSG_OK);
            } else if (MessageType.MSG_RESPONSE_INVALID_PARAM.equals(strFlag))
            {
                tinfo.setResultFlag(ResponseMessage.MSG_INVALID_PARAM);
            } else
            {
                tinfo.setResultFlag(ResponseMessage.MSG_ERROR);
            }
        } else
        {
            tinfo.setResultFlag(ResponseMessage.MSG_ERROR);
        }

        return tinfo;
    }

    public TrafficInfo requestTrafficByID(String strADCode, String strDesID)
            throws NetworkException
    {
        TrafficInfo tinfo = new TrafficInfo();

        if (strADCode == null || "".equals(strADCode.trim())
                || strDesID == null || "".equals(strDesID.trim()))
        {
            tinfo.setResultFlag(ResponseMessage.MSG_INVALID_PARAM);

            return tinfo;
        }

        if (UserAction.logonStatus == null)
        {
            UserAction.userLogon();
        }

        if (UserAction.logonStatus != null)
        {
            tinfo = TrafficAction.requestHotTraffic(UserAction.logonStatus.getPincode(), strADCode.trim(), strDesID.trim());
            if (tinfo != null && MessageType.MSG_RESPONSE_SESSION_TIMEOUT.equals(tinfo.getResultFlag()))
            {
                UserAction.userLogon();
                if (UserAction.logonStatus != null)
                {
                    tinfo = TrafficAction.requestHotTraffic(UserAction.logonStatus.getPincode(), strADCode.trim(), strDesID.trim());
                }
            }
        }

        // Unlike requestTrafficByXY, this mapping also runs when logon failed, applied to the
        // fresh TrafficInfo created above.
        String strFlag = tinfo.getResultFlag();
        if (MessageType.MSG_RESPONSE_OK.equals(strFlag))
        {
            tinfo.setResultFlag(ResponseMessage.MSG_OK);
        } else if (MessageType.MSG_RESPONSE_INVALID_PARAM.equals(strFlag))
        {
            tinfo.setResultFlag(ResponseMessage.MSG_INVALID_PARAM);
        } else
        {
            tinfo.setResultFlag(ResponseMessage.MSG_ERROR);
        }

        return tinfo;
    }
}
