/*
 * Records location updates as a trail and draws it on a map canvas. setTrackerMode subscribes to
 * LocationNotifier for any positive mode and unsubscribes otherwise. onEventOccured keeps at most
 * one point per second and converts non-Gao positions through GeoCoordinate and GaoCoordinate.
 * draw paints the stored points only in mode 2.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MapEngine;

import java.util.ArrayList;
import java.util.List;

public class GpsTracker implements Notifier.IEventListener {
	private List trackPoints = new ArrayList();
	private int trackerMode;
	private long lastUpdateMillis;

	/**
	 * Starts in mode 0, which removes any subscription until a positive mode is set.
	 */
	public GpsTracker create() {
		setTrackerMode(0);

		return this;
	}

	public void destroy() {
		LocationNotifier.getNotifier().removeListener(this);
	}
	
	public void setTrackerMode(int mode) {
		this.trackerMode = mode;

		if (mode > 0) {
			LocationNotifier.getNotifier().addListener(this);
		}
		else {
			LocationNotifier.getNotifier().removeListener(this);
		}
	}
	public void reset()
	{
		trackPoints.clear();
	}
	void draw(Canvas canvas, Rect rect) {
		// Mode 1 still records points but draws nothing.
		if (trackerMode != 2) {
			return;
		}

		if ((trackPoints == null) || (trackPoints.size() <= 0)) {
			return;
		}

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.CYAN);
		
		int[] xx = new int[1];
		int[] yy = new int[1];
		int[] lon = new int[1];
		int[] lat = new int[1];
		
		for (int i = 0; i < trackPoints.size(); i++) {
			lon[0] = ((GPSINFO)trackPoints.get(i)).lLon;
			lat[0] = ((GPSINFO)trackPoints.get(i)).lLat;
			// Direction 1 turns lon/lat into screen x/y. Points with a non-positive x or y are
			// skipped, and the rest are shifted by the rect origin.
			MapEngine.MEK_ConvertCoord(1, xx, yy, lon, lat);
			if (xx[0] > 0 && yy[0] > 0)
			{
				canvas.drawCircle(xx[0] + rect.left, yy[0] + rect.top, 3f, paint);			
			}
		}		
		return;
	}

	private void addPoint(GPSINFO gpsInfo) {
		// Once the list holds 501 points, the next add clears it first, so the trail restarts at
		// one point.
		if (trackPoints.size() > 500) {
			trackPoints.clear();
		}

		trackPoints.add(gpsInfo);
	}

	@Override
	public void onEventOccured(Notifier notifier, Object param) {
		if (!(notifier instanceof LocationNotifier) || !(param instanceof NotifierParam)) {
			return;
		}

		NotifierParam tmp = (NotifierParam)param;

		switch (tmp.mType) {
			case 0:
				{
					// This counts elapsed wall time since boot, so the one-second spacing
					// is measured in real time.
					long currentMillis = SystemClock.elapsedRealtime();

					// lastUpdateMillis starts at 0, so the first update passes once more than a
					// second has elapsed since boot. Any update within 1000 ms of the last kept
					// one is dropped.
					if (currentMillis - lastUpdateMillis > 1000) {
						lastUpdateMillis = currentMillis;

						LocationNotifier.LocationUpdate locationUpdate = (LocationNotifier.LocationUpdate)tmp.mObject;
						// Each kept point is a new GPSINFO filled from the update, not the
						// update's own mGpsInfo object.
						GPSINFO tmpGpsInfo = new GPSINFO();

						GPSINFO.fill(tmpGpsInfo, locationUpdate.mGpsInfo);

						if (!locationUpdate.mIsGaoCoordinate) {
							GeoCoordinate geoCoord = new GeoCoordinate(tmpGpsInfo.lLon, tmpGpsInfo.lLat);
							GaoCoordinate gaoCoord = new GaoCoordinate(geoCoord);

							tmpGpsInfo.lLon = gaoCoord.getLongitude();
							tmpGpsInfo.lLat = gaoCoord.getLatitude();
						}

						addPoint(tmpGpsInfo);
					}
				}
				break;

			case 1:
				break;
		}
	}
}
