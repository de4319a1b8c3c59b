/*
 * Search input of heading, speed and position, with a field-by-field copy and a value comparison.
 */
package com.meltadex.dog50;

import java.io.Serializable;

public final class ASESEARCHCOND implements Serializable {
	private static final long serialVersionUID = 4777418993954859566L;

	public int usAngle; // GPS角度（0~359，从正北按照时钟方向开始）
	public int usSpeed; // GPS当前速度(km/h)
	public int lLon; // GPS当前经度
	public int lLat; // GPS当前纬度
	public int lReserved;

	public void copy(final ASESEARCHCOND srcCond) {
		usAngle = srcCond.usAngle;
		usSpeed = srcCond.usSpeed;
		lLon = srcCond.lLon;
		lLat = srcCond.lLat;
		lReserved = srcCond.lReserved;
	}

	/**
	 * lReserved is not compared, so two conditions that differ only there count as the same; the
	 * other four fields must all match.
	 */
	public boolean isSame(final ASESEARCHCOND destCond) {
		boolean bRet = true;
		if (usAngle != destCond.usAngle)
			bRet = false;
		if (usSpeed != destCond.usSpeed)
			bRet = false;
		if (lLon != destCond.lLon)
			bRet = false;
		if (lLat != destCond.lLat)
			bRet = false;

		return bRet;
	}
}
