/*
 * Looks up dog data for a given speed, angle and position, using one reused condition and
 * DogObject. getDog runs all three DogObject searches and returns the same object every time, so
 * each call overwrites the previous results.
 */
package com.autonavi.xmgd.middleware.map;

import com.meltadex.dog50.ASESEARCHCOND;

public class DogQuery {
	private final DogObject mDogObject = new DogObject();
	private ASESEARCHCOND mDogCondition = new ASESEARCHCOND();
	
	public DogObject getDog(int speed, int angle, int lon, int lat) {
		mDogCondition.usSpeed = speed;
		mDogCondition.usAngle = angle;
		mDogCondition.lLon = lon;
		mDogCondition.lLat = lat;
		mDogObject.searchMapDogs(mDogCondition);
		mDogObject.searchSoundableDogs(mDogCondition);
		mDogObject.searchUserDogs(mDogCondition);
		return mDogObject;
	}
}
