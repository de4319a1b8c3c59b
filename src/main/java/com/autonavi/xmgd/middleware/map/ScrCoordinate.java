/*
 * Holds a screen x/y pair, either set directly or converted from a GaoCoordinate by the map
 * engine.
 */
package com.autonavi.xmgd.middleware.map;

import com.meltadex.mek.MapEngine;

public final class ScrCoordinate {
	private int mX;

	private int mY;

	public ScrCoordinate() {
	}

	public ScrCoordinate(int x, int y) {
		mX = x;
		mY = y;
	}

	public ScrCoordinate(GaoCoordinate coor) {
		int[] x = new int[1];
		int[] y = new int[1];
		// The engine works on arrays, so one-element arrays convert a single point.
		MapEngine.MEK_ConvertCoord(1, x, y, new int[] {coor.getLongitude()}, new int[] {coor.getLatitude()});
		mX = x[0];
		mY = y[0];
	}

	public void setCoordinate(int x, int y) {
		mX = x;
		mY = y;
	}

	public int getCoordinateX() {
		return mX;
	}

	public int getCoordinateY() {
		return mY;
	}
}
