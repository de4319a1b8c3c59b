/*
 * Fourteen short fields, all zero until set, with no methods; each holds -32768 to 32767.
 */
package com.meltadex.mek;

public final class GPSPARAMETER {
	public short siLeadWeight;
	public short siInvalidHdop;
	public short siMaxBadHdop;
	public short siLeaveNormal;
	public short siLeaveMax;
	public short siBadStaeNum;
	public short siChangeRoadSpeed;
	public short siChangeRoadAngle;
	public short siChangeHiRoadSpeed;
	public short siChangeRoadDist;
	public short siBadSpeedPos;
	public short siBadSpeedAngle;
	public short siSmoothSwerve;
	public short siSimulate;
}
