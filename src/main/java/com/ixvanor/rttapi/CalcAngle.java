package com.ixvanor.rttapi;

/**
 * 根据两个点计算出它们形成的角度
 *
 */
public class CalcAngle {

	/**
	 * The principle of calculation is calculated in the first quadrant
	 * The second quadrant index angle minus 90, the third quadrant index angle - 90 + 360 , four quadrant index angle-90 + 360
	 * @param dBLastLon The longitude of the northern end, and correspond to the X values
	 * @param dBLastLat The latitude of the north pole, Y and correspond to the value
	 * @param dBCurLon The eastern end longitude, and correspond to the X values
	 * @param dBCurLat Eastern latitude, and correspond to the Y value
	 * @return Y axis is north, the angle of the X axis the positive half
	 */

	static int calcAngle(double dBLastLon, double dBLastLat, double dBCurLon, double dBCurLat) {
		// -1 is kept only if no branch assigns, so it marks an angle outside 0..360.
		int iRet = -1;
		double dL = 0.0;
		double dB = 0.0;
		dL = dBCurLon - dBLastLon;
		dB = dBCurLat - dBLastLat;

		if (dL != 0.0) {
			double dA;
			// longitude difference is scaled by the cosine of the mean latitude
			dA = 57.29577951308232 * Math.atan(dB / (dL * Math.cos(0.00872664626 * (dBLastLat + dBCurLat))));
			// NaN arises when the scaled longitude difference is zero or the inputs are NaN; it is
			// then treated like a due north or south move.
			if (Double.isNaN(dA)) {
				if (dB > 0)
					iRet = 90;
				else
					iRet = 270;
			} else {
				iRet = (int) (dA);

				// atan only covers -90..90, so a westward move is shifted into the opposite half.
				if (dL < 0) {
					iRet += 180;
				}
				if (iRet < 0) {
					iRet += 360;
				}

			}
		} else {
			if (dB > 0)
				iRet = 90;
			else
				iRet = 270;
		}

		// Converts from counterclockwise-from-east to clockwise-from-north, e.g. 30 becomes 60 and
		// 180 becomes 270.
		if (iRet >= 0 && iRet <= 360) {
			if (iRet > 90)
				iRet = 90 - iRet + 360;
			else
				iRet = 90 - iRet;
		}
		return iRet;
	}

}
