/*
 * A mutable holder for one fix's latitude, longitude, bearing, speed, accuracy and time, with
 * plain getters and setters; fields never set read as zero.
 */
package com.ixvanor.rttapi;

/**
 * One GPS fix as the traffic client keeps it.
 */
public class GPSPosition {
	private double latitude;
	private double longitude;
	private float bearing;
	/**
	 * No range is checked in any setter; a negative speed or a bearing past 360 is stored as
	 * given.
	 */
	private float speed;
	private float accuracy;
	private long time;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** Degrees. */
	public float getBearing() {
		return bearing;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	/** Metres a second. */
	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** Metres. */
	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	/** Milliseconds since 1970. */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
