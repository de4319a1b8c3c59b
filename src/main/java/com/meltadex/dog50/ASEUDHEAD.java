/*
 * Header of a user POI, with reset, copy and compare helpers that work on its seven fields.
 */
package com.meltadex.dog50;

import java.io.Serializable;

public final class ASEUDHEAD implements Serializable {
	private static final long serialVersionUID = 12874478682L;

	public short ucLength; // 结构长度
	public short ucFlag;
	public short usType; // POI类型
	public short usAngle; // POI角度
	public short usSpeed; // 告警车速
	public int lLon; // 经纬度
	public int lLat;

	public void zero() {
		usSpeed = 0;
		usAngle = 0;
		usType = 0;
		ucFlag = 0;
		ucLength = 0;
		lLat = 0;
		lLon = 0;
	}

	public void myCopy(final ASEUDHEAD srcPH) {
		// A null source leaves this header unchanged instead of throwing.
		if (srcPH == null)
			return;

		ucLength = srcPH.ucLength;
		ucFlag = srcPH.ucFlag;
		usType = srcPH.usType;
		usAngle = srcPH.usAngle;
		usSpeed = srcPH.usSpeed;
		lLon = srcPH.lLon;
		lLat = srcPH.lLat;
	}

	/**
	 * Only angle and position are compared; two headers with different type, speed, length or flag
	 * still match.
	 */
	public boolean isSame(final ASEUDHEAD destPH) {
		boolean bRet = true;
		if (usAngle != destPH.usAngle)
			bRet = false;
		if (lLon != destPH.lLon)
			bRet = false;
		if (lLat != destPH.lLat)
			bRet = false;

		return bRet;
	}
}
