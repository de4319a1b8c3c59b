/*
 * Turns a cell-location result delivered as a Message into a position update for the map activity.
 * A message with what 8888, or one whose obj is null, is reported through showPositionFailure and
 * clears apsLocation. Otherwise the LocationResult is stored in MapOpera together with its centre
 * in microdegrees and its radius. When both coordinates are non-zero, the fix is packed into a
 * GPSINFO stamped with the current local time and passed to onMyLocationUpdate.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.Handler;
import android.os.Message;

import com.autonavi.locate.LocationResult;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.GPSINFO;

import java.util.Calendar;

/**
 *  handler for cell location results: stores the result in the map and
 *  reports it to the map activity as a position fix.
 */
final class LocationHandler extends Handler {
    private MapOpera mapOpera = null;

    LocationHandler(final MapOpera map) {
        super();
        mapOpera = map;
    }

    @Override
    public final void handleMessage(Message msg) {

        // When App.instance is null, handling stops before any MapOpera field is read or written.
        if (null == App.instance) {
            if (Tool.LOG) {
                Tool.LOG_E("middleware",
                        "[MapOpera] handleMessage map is quit,no deal this message");
            }
            return;
        }
        if (Tool.LOG) {
            Tool
                    .LOG_I("middleware",
                            "[MapOpera] handleMessage");
        }
        if (msg.what == 8888) {
            if (Tool.LOG) {
                Tool
                        .LOG_I("middleware",
                                "[MapOpera] handleMessage 8888");
            }
            mapOpera.mapActivity.showPositionFailure("net exception");
            mapOpera.apsLocation = null;
        } else {
            if (Tool.LOG) {
                Tool
                        .LOG_I("middleware",
                                "[MapOpera] handleMessage 0000");
            }

            if (null == msg.obj) {
                if (Tool.LOG) {
                    Tool
                            .LOG_I("middleware",
                                    "[MapOpera] handleMessage message.obj = null");
                }
                // The failure text carries the message code; for example, what 5 gives "location 5
                // is null".
                String msg1 = "location " + msg.what + " is null";
                mapOpera.mapActivity.showPositionFailure(msg1);
                mapOpera.apsLocation = null;
                return;
            }

            mapOpera.apsLocation = (LocationResult)msg.obj;

            // Degrees are scaled by one million and truncated toward zero, so a centre X of
            // 116.3971285 becomes 116397128.
            mapOpera.cellLon = (int)(mapOpera.apsLocation.getCenterX() * 1000000); /* 精度转换到微度 */
            mapOpera.cellLat = (int)(mapOpera.apsLocation.getCenterY() * 1000000); /* 精度转换到微度 */
            if (Tool.LOG) {
                Tool
                        .LOG_I("middleware",
                                "[MapOpera] handleMessage cellLon="
                                        + mapOpera.cellLon + " cellLat="
                                        + mapOpera.cellLat);
            }
            mapOpera.cellRadius = mapOpera.apsLocation.getRadius();

            // A zero in either coordinate skips the map update, even though the result and radius
            // are already stored above.
            if ((mapOpera.cellLon != 0) && (mapOpera.cellLat != 0)) {
                //  调用地图接口
                GPSINFO gpsinfo = new GPSINFO();
                gpsinfo.lLon = mapOpera.cellLon;
                gpsinfo.lLat = mapOpera.cellLat;
                gpsinfo.cStatus = (byte)'V';
                gpsinfo.cLongitude = (byte)'E';
                gpsinfo.cLatitude = (byte)'N';
                Calendar date = Calendar.getInstance();
                gpsinfo.cYear = (byte)date.get(Calendar.YEAR);
                // Calendar months start at 0, so one is added; March (2) is stored as 3.
                gpsinfo.cMonth = (byte)(date.get(Calendar.MONTH) + 1);
                gpsinfo.cDay = (byte)date.get(Calendar.DAY_OF_MONTH);
                gpsinfo.cHour = (byte)date.get(Calendar.HOUR_OF_DAY);
                gpsinfo.cMinute = (byte)date.get(Calendar.MINUTE);
                gpsinfo.cSecond = (byte)date.get(Calendar.SECOND);
                // Satellite count and speed are set to zero for this cell-based fix.
                gpsinfo.cSatelliteNum = 0;
                gpsinfo.dSpeed = 0;
                gpsinfo.dAzimuth = 1.0;
                gpsinfo.dHDOP = 1.0;
                gpsinfo.dAltitude = 1.0;
                mapOpera.mapActivity.onMyLocationUpdate(1, gpsinfo, true);
            }
        }
    }
}
