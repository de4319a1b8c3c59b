/*
 * Tracks the device's position through Android's location services and passes each reading to
 * registered listeners. LbsService is a singleton front end that keeps separate started flags for
 * GPS and network location and forwards each call to the singleton LocationTracker. The tracker
 * registers itself for GPS fixes and GPS status events, and uses a separate NetworkListener for
 * network fixes. Every fix is copied into one shared GPSINFO object, which is then sent to each
 * listener. A Timer calls updateFixStatus on a schedule and compares the GPS fix count with the
 * value seen at the last tick, switching the reported status between AVAILABLE and
 * TEMPORARILY_UNAVAILABLE. start must come before any fixes or ticks arrive, and stop clears the
 * counters and unregisters.
 */
package com.autonavi.xmgd.middleware.utility;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.autonavi.xmgd.middleware.app.App;
import com.meltadex.mek.GPSINFO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

public final class LbsService {
    /**
     * Callback contract for tracker events; providerType is one of the PROVIDER constants and
     * status is a LocationProvider status value.
     */
    public static interface ILbsListener {
        public static final int PROVIDER_GPS = 0;
        public static final int PROVIDER_NETWORK = 1;
        public static final int PROVIDER_MOCK = 2;
        public static final int PROVIDER_UNKNOWN = 3;

        public void onStatusChanged(int providerType, int status);
        public void onSatellitesUpdate(Iterable satellites);
        /**
         * Each call made by this tracker passes false for utcTime, and gpsInfo is the tracker's
         * single reused object, so the next fix overwrites its fields.
         */
        public void onLocationUpdate(int providerType, GPSINFO gpsInfo,
                boolean utcTime);
    }

    /**
     * Created on demand by getService and set back to null by freeService, so the next getService
     * builds a new instance.
     */
    private static LbsService instance = null;
    private LocationTracker tracker = null;

    /**
     * Holds the result of the last tracker start or stop; start skips the tracker while it is
     * true, so repeated calls do not register again.
     */
    private boolean gpsStarted = false;

    /**
     * Same role as gpsStarted, but for the network provider.
     */
    private boolean networkStarted = false;

    private LbsService() {
        gpsStarted = false;
        networkStarted = false;
        tracker = LocationTracker.getInstance();
    }

    /**
     * Only creation of the instance is synchronized; the methods that follow use no locking.
     */
    public static synchronized LbsService getService() {
        if (instance == null) {
            instance = new LbsService();
        }
        return instance;
    }

    /**
     * Stops GPS and network tracking in the tracker and clears both singletons, so later calls
     * through getService work on fresh objects.
     */
    public void freeService() {
        tracker.freeService();
        instance = null;
    }

    /**
     * Returns the new started state; tracker.start returns connect's result, which is true once
     * registration completes without an exception.
     */
    public boolean start(Context context) {
        if (!gpsStarted) {
            gpsStarted = tracker.start(context);
        }
        return gpsStarted;
    }

    /**
     * Returns whether GPS is still running, so false means it stopped; tracker.stop returns true,
     * so after a call that stops it the flag becomes false.
     */
    public boolean stop() {
        if (gpsStarted) {
            gpsStarted = !tracker.stop();
        }
        return gpsStarted;
    }

    public void registerListener(ILbsListener listener) {
        tracker.registerListener(listener);
    }

    public void unregisterListener(ILbsListener listener) {
        tracker.unregisterListener(listener);
    }

    /**
     * Reports only this object's flag; the tracker is not queried.
     */
    public boolean isNetworlLbsStart() {
        return networkStarted;
    }

    public boolean startUseNetwork(Context context) {
        if (!networkStarted) {
            networkStarted = tracker.startUseNetwork(context);
        }
        return networkStarted;
    }

    /**
     * Returns the flag with the same inverted meaning as stop: false after a successful stop.
     */
    public boolean stopUseNetwork() {
        if (networkStarted) {
            networkStarted = !tracker.stopUseNetwork();
        }
        return networkStarted;
    }

    /**
     * Returns the last status saved by the tracker's onStatusChanged, or the int default 0 if no
     * status has arrived yet.
     */
    public int getGpsStatus() {
        return tracker.getGpsStatus();
    }

    /**
     * Acts as the GPS LocationListener and GpsStatus.Listener. Network fixes come in through
     * networkListener, so they update the position but do not count as GPS fixes.
     */
    static final class LocationTracker implements GpsStatus.Listener,
            LocationListener {
        private LocationManager gpsManager; // 与 gps 定位提供者相关联的管理对象

        private LocationManager networkManager; // 于 network 定位提供者相关联的管理对象

        private int status; // gps 提供者状态

        /**
         * Goes up by one only in the GPS onLocationChanged. When it equals lastFixCount at a timer
         * tick, no GPS fix arrived since the previous tick.
         */
        private int fixCount = 0; // 收到的定位结果的次数

        private int lastFixCount = 0; // 上次定时检查时记录的定位次数

        /**
         * Provider name of the most recent fix, used by updateFixStatus when it reports a status;
         * while it is null, toProviderType maps it to PROVIDER_UNKNOWN.
         */
        private String provider = null;

        /**
         * Calls updateFixStatus on each tick; started in start and stopped in stop.
         */
        private Timer timer = new Timer(5186L, new FixStatusTimerListener(
                this));

        private ArrayList<ILbsListener> listeners = new ArrayList<ILbsListener>();

        private GPSINFO gpsInfo = new GPSINFO();

        /**
         * Latest satellite list from a GPS status event; countSatellites reads it when filling
         * gpsInfo.
         */
        private Iterable<?> satellites = null;

        private LocationListener networkListener = new NetworkListener(
                this);

        private static LocationTracker instance = null;

        private LocationTracker() {

        }

        /**
         * Bridges the timer callback to the tracker; timeUsed and totalTime are ignored.
         */
        private static final class FixStatusTimerListener implements Timer.ITimerListener {
            private final LocationTracker tracker;

            FixStatusTimerListener(LocationTracker tracker) {
                this.tracker = tracker;
            }

            @Override
            public void onTimer(int timeUsed, int totalTime) {
                tracker.updateFixStatus();
            }
        }

        /** Network fixes update the position but leave the GPS fix count and status alone. */
        private static final class NetworkListener implements LocationListener {
            private final LocationTracker tracker;

            NetworkListener(LocationTracker tracker) {
                this.tracker = tracker;
            }

            @Override
            public void onLocationChanged(Location location) {
                tracker.updateFromLocation(location);
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        }

        public int getGpsStatus() {
            return status;
        }

        public static LocationTracker getInstance() {
            if (instance == null) {
                instance = new LocationTracker();
            }
            return instance;
        }

        /**
         * stop also clears the counters and reports a final GPS status before the network listener
         * is removed and the singleton is dropped.
         */
        public void freeService() {
            stop();
            stopUseNetwork();
            instance = null;
        }

        /**
         * The timer starts before registration. On a tick with no fixes, both counts are 0, so a
         * status that is not AVAILABLE stays as it is.
         */
        public boolean start(Context context) {
            timer.start();
            return connect(context);
        }

        public boolean stop() {
            timer.stop();
            // Both counts go back to 0, so the next start begins with no fixes seen and the first
            // tick cannot report a stale fix.
            lastFixCount = 0;
            fixCount = 0;
            return disconnect();
        }

        public void registerListener(ILbsListener listener) {
            // Null listeners are ignored, and so is a listener that is already registered
            // (compared by identity), so each listener is notified once per event.
            if (listener != null && listener instanceof ILbsListener
                    && !hasListener(listener)) {
                listeners.add(listener);
            }
        }

        /**
         * Removes every entry identical to the listener through the iterator, which avoids a
         * ConcurrentModificationException; a listener that is absent leaves the list unchanged.
         */
        public void unregisterListener(ILbsListener listener) {
            Iterator<ILbsListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == listener) {
                    iterator.remove();
                }
            }
        }

        private boolean hasListener(ILbsListener listener) {
            for (ILbsListener item : listeners) {
                if (listener == item) {
                    return true;
                }
            }

            return false;
        }

        /**
         * 辅助定位
         */
        public boolean startUseNetwork(Context context) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[LbsService]startUseNetwork");
            }
            networkManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // A minimum time and distance of 0 request every network fix. Those fixes go to
            // networkListener, which does not touch fixCount.
            networkManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0,
                    networkListener);
            return true;
        }

        public boolean stopUseNetwork() {
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[LbsService]stopUseNetwork");
            }
            // The null check lets stop run before any start without failing.
            if (networkManager != null) {
                networkManager.removeUpdates(networkListener);
            }
            return true;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Only GPS fixes are counted, so the timer's availability check reflects GPS alone.
            ++fixCount;
            updateFromLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware",
                        "[LbsService]onProviderDisabled...provider=" + provider);
            }
            // The provider name is not checked; disabling is reported as the GPS provider going
            // out of service, which also resets the fix counters.
            onStatusChanged(LocationManager.GPS_PROVIDER,
                    LocationProvider.OUT_OF_SERVICE, null);
            handleProviderDisabled(provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware",
                        "[LbsService]onProviderEnabled...provider=" + provider);
            }
            handleProviderEnabled(provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (Tool.LOG) {
                Tool.LOG_I(
                        "middleware",
                        "[LbsService]onStatusChanged...provider="
                                + (provider == null ? "null" : provider)
                                + ",status=" + status);
            }

            // The status is saved before dispatch so getGpsStatus and updateFixStatus see the new
            // value. OUT_OF_SERVICE sets both counters to zero so the next timer check starts
            // fresh.
            this.status = status;
            if (status == LocationProvider.OUT_OF_SERVICE) {
                fixCount = 0;
                lastFixCount = 0;
            }

            dispatchStatus(provider, status, extras);
        }

        @Override
        public void onGpsStatusChanged(int event) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware",
                        "[LbsService]onGpsStatusChanged...event=" + event);
            }
            handleGpsEvent(event);
        }

        private boolean connect(Context context) {
            gpsManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // Registers this object for every GPS fix (0 time, 0 distance) and, on the same
            // manager, for GPS status events.
            gpsManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            gpsManager.addGpsStatusListener(this);

            return true;
        }

        private boolean disconnect() {
            if (gpsManager != null) {
                gpsManager.removeUpdates(this);
                gpsManager.removeGpsStatusListener(this);
                // After unregistering, sends a final status: OUT_OF_SERVICE when the app's system
                // GPS status is 0, otherwise TEMPORARILY_UNAVAILABLE.
                onStatusChanged(LocationManager.GPS_PROVIDER,
                        App.getApp().getSystemGpsStatus() == 0 ? LocationProvider.OUT_OF_SERVICE
                                : LocationProvider.TEMPORARILY_UNAVAILABLE, null);
            }
            return true;
        }

        private void notifyLocationUpdate(int providerType) {
            // Listeners are called in registration order on the thread that delivered the event.
            for (ILbsListener listener : listeners) {
                listener.onLocationUpdate(providerType, gpsInfo, false);
            }
        }

        private void notifyStatusChanged(int providerType, int status) {
            for (ILbsListener listener : listeners) {
                listener.onStatusChanged(providerType, status);
            }
        }

        private void notifySatellitesUpdate(Iterable<?> satellites) {
            for (ILbsListener listener : listeners) {
                listener.onSatellitesUpdate(satellites);
            }
        }

        // 卫星个数，最多计 12 个
        private int countSatellites() {
            // Counting stops at 12, so a list of 15 satellites gives 12. A null list, when no
            // status event has arrived, gives 0.
            int count = 0;
            if (satellites != null) {
                @SuppressWarnings("rawtypes")
                Iterator iterator = satellites.iterator();
                while (iterator.hasNext()) {
                    iterator.next();
                    ++count;
                    if (count >= 12) {
                        break;
                    }
                }
            }

            return count;
        }

        private int toProviderType(String providerName) {
            // Any non-null name other than "gps" (case ignored) maps to PROVIDER_NETWORK, so this
            // tracker never reports PROVIDER_MOCK.
            return providerName != null ? (providerName
                    .equalsIgnoreCase(LocationManager.GPS_PROVIDER) ? ILbsListener.PROVIDER_GPS
                    : ILbsListener.PROVIDER_NETWORK)
                    : ILbsListener.PROVIDER_UNKNOWN;
        }

        private void updateFromLocation(Location location) {
            double accuracy = location.getAccuracy();
            double altitude = location.getAltitude();
            double bearing = location.getBearing();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Android reports speed in metres per second, and multiplying by 3.6 gives km/h; for
            // example, 10 m/s becomes 36.0.
            double speed = 3.6 * location.getSpeed();
            long utcTime = location.getTime();
            Bundle extras = location.getExtras();
            // Date and time fields are taken in the GMT+08:00 zone, not UTC, which is why
            // listeners receive utcTime false. For example, 00:30 UTC gives hour 8, minute 30.
            GregorianCalendar calendar = new GregorianCalendar(
                    TimeZone.getTimeZone("GMT+08:00"));
            calendar.setTimeInMillis(utcTime);
            int year = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, so one is added to store January as 1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            if (extras != null) {
                extras.getInt("satellites", 0);
            }

            // Degrees are scaled by one million and truncated toward zero; for example, 116.3974
            // becomes 116397400.
            gpsInfo.lLon = (int) (longitude * 1000000.); // 经度
            gpsInfo.lLat = (int) (latitude * 1000000.); // 纬度
            // Status, hemisphere and HDOP fields are fixed values set here; they are not read from
            // the Location.
            gpsInfo.cStatus = 65; // 定位状态
            gpsInfo.cLongitude = 69; // 东西经
            gpsInfo.cLatitude = 78; // 南北纬
            // Stores the year as its offset from 2000, narrowed to a byte.
            gpsInfo.cYear = (byte) (year - 2000); // 时间
            gpsInfo.cMonth = (byte) month;
            gpsInfo.cDay = (byte) day;
            gpsInfo.cHour = (byte) hour;
            gpsInfo.cMinute = (byte) minute;
            gpsInfo.cSecond = (byte) second;
            // The satellite count comes from the last GPS status event, not from this location, so
            // it applies to network fixes as well.
            gpsInfo.cSatelliteNum = (byte) countSatellites();// 卫星个数
            gpsInfo.dSpeed = speed;
            gpsInfo.dAzimuth = bearing;
            gpsInfo.dHDOP = 0.9; // 水平精度因子
            gpsInfo.dAltitude = altitude;

            // Saved so that later timer status reports carry the provider of the latest fix, which
            // may be the network provider.
            provider = location.getProvider();

            notifyLocationUpdate(toProviderType(location.getProvider()));
        }

        private void handleProviderDisabled(String provider) {

        }

        private void handleProviderEnabled(String provider) {

        }

        private void dispatchStatus(String provider, int status, Bundle extras) {
            notifyStatusChanged(toProviderType(provider), status);
        }

        private void handleGpsEvent(int event) {
            // The status snapshot is null when GPS was never connected; the cases below that need
            // it check for null first.
            GpsStatus gpsStatus = null;
            if (gpsManager != null) {
                gpsStatus = gpsManager.getGpsStatus(null);
            }

            switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                // Once the engine starts, it is reported as temporarily unavailable until the
                // timer sees fixes.
                onStatusChanged(LocationManager.GPS_PROVIDER,
                        LocationProvider.TEMPORARILY_UNAVAILABLE, null);
                if (Tool.LOG) {
                    Tool.LOG_I("middleware",
                            "[LbsService]GpsStatus.GPS_EVENT_STARTED");
                }
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                if (gpsStatus != null) {
                    gpsStatus.getTimeToFirstFix();
                }
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                if (Tool.LOG) {
                    Tool.LOG_I("middleware",
                            "[LbsService]GpsStatus.GPS_EVENT_STOPPED");
                }
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                if (gpsStatus != null) {
                    // Listeners receive the same Iterable that is kept for countSatellites.
                    satellites = gpsStatus.getSatellites();
                    notifySatellitesUpdate(satellites);
                }
                break;
            default:
                break;
            }
        }

        /**
         * Runs on each timer tick and reports only a change of status. Example: at tick one,
         * fixCount 5 and lastFixCount 0, so lastFixCount becomes 5 and AVAILABLE is reported. At
         * tick two with no new fixes, 5 equals 5, so AVAILABLE turns into TEMPORARILY_UNAVAILABLE.
         */
        final void updateFixStatus() {
            if (lastFixCount == fixCount) {
                if (status == LocationProvider.AVAILABLE) {
                    onStatusChanged(provider,
                            LocationProvider.TEMPORARILY_UNAVAILABLE,
                            null);
                }
            } else {
                lastFixCount = fixCount;
                if (status != LocationProvider.AVAILABLE) {
                    onStatusChanged(provider, LocationProvider.AVAILABLE,
                            null);
                }
            }
        }
    }

}
