/*
 * Wraps Android's LocationManager in static state. startCollecting registers one listener on the
 * best enabled provider, each fix is copied into a GPSPosition and handed to FCDContainer.setGPS,
 * and stopCollecting unregisters the listener. stopFlag prevents registering twice, so callers
 * stop before starting again, as RTTConnector does.
 */
package com.ixvanor.rttapi;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * locationManager封装类,GPS设备数据采集
 */
public class GPSCollector
{
	static Context                    context         = null;
	
	private static LocationManager    locationManager = null;
	private static String             provider        = null;
	
	/**
	 * True while no listener is registered; startCollecting registers only when it is true.
	 */
	static boolean stopFlag = true;
	
	private static final int GPS_UPDATE_MINDISTANCE   = 5; //定位时发送位移的距离间隔 单位:m
	/**
	 * With zero minimum time and a 5 m minimum distance, a fix arrives whenever the device has
	 * moved at least 5 m.
	 */
	private static final int GPS_UPDATE_MINTIME       = 0; //定位时发送位移的时间间隔 1s=1000
	
	static boolean startCollecting() {
		boolean result = false;
		
		FCDContainer.clearBuffer();
		
		if ( stopFlag ) {
			if ( context != null ) {
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				if ( locationManager != null ) {
					// The result only reflects whether the GPS provider is enabled. It is true
					// even when getBestProvider finds nothing and no listener is registered, and
					// it stays false when collection is already running.
					result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
					if ( result ) {
						getProvider();
						if (provider != null) {
							locationManager.requestLocationUpdates(provider, GPS_UPDATE_MINTIME, GPS_UPDATE_MINDISTANCE, locationListener);
							stopFlag = false;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	static void stopCollecting() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
		stopFlag = true;
	}
	
	//位置监听
	private static final LocationListener locationListener = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			saveLocation(location);
		}
		
		@Override
		public void onProviderDisabled(String provider)
		{
		}
		
		@Override
		public void onProviderEnabled(String provider)
		{
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
	};
	
	private static void saveLocation(Location location)
	{
		if (location != null)
		{
			GPSPosition gps = new GPSPosition();
			gps.setLatitude(location.getLatitude());
			gps.setLongitude(location.getLongitude());
			gps.setBearing(location.getBearing());
			gps.setSpeed(location.getSpeed());
			gps.setTime(location.getTime());
			gps.setAccuracy(location.getAccuracy());
			
			FCDContainer.setGPS(gps);
		}
	}
	
	/**
	 * 根据条件获取提供者
	 */
	private static void getProvider()
	{
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired(true);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(true);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		
		// The true flag limits the choice to enabled providers; null comes back when none fits the
		// criteria.
		provider = locationManager.getBestProvider(criteria, true);
	}
}
