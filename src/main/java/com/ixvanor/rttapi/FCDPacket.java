/*
 * Builds the binary upload packet from up to 30 fixes, walking the list backwards from its last
 * element. The first fix visited is stored in full and every later one only as offsets from it. A
 * running length counts 12 header bytes, 11 for the full record and 6 for each offset record, so
 * 30 fixes give 12+11+29*6 = 197.
 */
package com.ixvanor.rttapi;

import java.util.Date;
import java.util.List;
import java.util.ListIterator;

/**
 * FCD上传数据包(二进制)的结构体
 *
 */
public final class FCDPacket {

	private Head head;
	private SampleData sampleData;

	static final int GPS_LIST_MAX_LENGTH = 30;

	FCDPacket(List<GPSPosition> lGps, String strPID) {
		head = new Head();
		sampleData = new SampleData();
		String s = strPID.trim();
		int iPackLen = 12;
		GPSPosition objLast = null;
		boolean bStateTimeHalfday = true;
		int lastPointDir = 0;
		
		int iIndex = 0;
		for (ListIterator<GPSPosition> it = lGps
				.listIterator(lGps.size()); it.hasPrevious()&&iIndex < GPS_LIST_MAX_LENGTH; iIndex++) {
			GPSPosition pos = it.previous();
			//======= first data is the absolute data========	 
			if (iIndex == 0 ) { 
				objLast = pos;
				// Coordinates are stored in units of 1/256 arcsecond, so 116.0° gives 116*3600*256
				// = 106,905,600.
				sampleData.fullVolume.longitude = (int) (pos.getLongitude() * 3600 * 256);
				sampleData.fullVolume.latitude = (int) (pos.getLatitude() * 3600 * 256);

				long lTime = pos.getTime();
				Date dtTemp = new Date(lTime);
				int iHour = dtTemp.getHours();
				int iMinute = dtTemp.getMinutes();
				int iSecond = dtTemp.getSeconds();

				// Time is counted in seconds into the half day: 15:04:05 becomes 3*3600+4*60+5 =
				// 11045 with the half-day flag false, while any 12:xx hour stays 12 with the flag
				// true.
				if (iHour > 12) {
					iHour -= 12;
					bStateTimeHalfday = false;
				}
				
				int iSecondCount=iHour*3600+iMinute*60+iSecond;
				sampleData.fullVolume.collectedTime =iSecondCount;
				// direction is sent at half resolution
				lastPointDir= (int) (pos.getBearing()/2);
				
				int iSpeed = (int) (pos.getSpeed() * 3.6);
				if (iSpeed > 127)
					iSpeed = 127;
				sampleData.fullVolume.xValues.instancySpeed = iSpeed;

				iPackLen += 11;
			} else {//后面不含绝对值的数据
				IncrementalData objTemp = new IncrementalData();
				
				// objLast is never reassigned, so every offset is relative to the first fix
				// visited. As a short, each position offset holds at most 32767/256, about 128
				// arcseconds.
				objTemp.latOff = (short) ((pos.getLatitude() - objLast
						.getLatitude()) * 3600 * 256);
				objTemp.longOff = (short) ((pos.getLongitude() - objLast
						.getLongitude()) * 3600 * 256);
				objTemp.ctimeOff = (short) ((pos.getTime() - objLast.getTime()) / 1000);				
				 
				int iSpeed = (int) (pos.getSpeed() * 3.6);
				if (iSpeed > 127)
					iSpeed = 127;
				objTemp.xValues.instancySpeed = iSpeed;

				sampleData.increment.incrementList.add(objTemp);
				
				iPackLen += 6;

			}
			
		}// for

		head.vehicleState.timeHalfday = bStateTimeHalfday;
		head.dataLen = iPackLen;
		// parseLong throws NumberFormatException if the trimmed PID is not a decimal number.
		head.vehicleID = Long.parseLong(s);
		head.lastDirection=lastPointDir;
		
	}

	/**
	 * The header bytes come first and the sample bytes follow directly after them in one array.
	 */
	byte[] toBytes() {
		byte[] bHead = head.toBytes();
		byte[] bSamples = sampleData.toBytes();

		byte[] bArr = new byte[bHead.length + bSamples.length];
		System.arraycopy(bHead, 0, bArr, 0, bHead.length);
		System.arraycopy(bSamples, 0, bArr, bHead.length, bSamples.length);

		return bArr;
	}
}
