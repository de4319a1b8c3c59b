/*
 * Collects incoming GPS fixes in static buffers shared by every caller, detects turns from the
 * recent track, and hands back a reduced batch of fixes with a bearing for upload. setGPS feeds
 * three buffers: every fix, the fixes that pass GPSFilter with accuracy under 30, and the faster
 * fixes used for turn detection. A detected turn asks TrafficThread for front traffic, passing the
 * batch drained by getGPS. Each call to getGPS empties the filtered and raw buffers, so each fix
 * is reported once.
 */
package com.ixvanor.rttapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FCDContainer {
	private static final int GPS_LIST_LENGTH = 60;
	/**
	 * vGPS holds filtered fixes and vGPSAll holds every fix, both capped at 60 by dropping the
	 * oldest; vGPS4Angle holds up to 21 moving fixes for checkTurning.
	 */
	private static Vector<GPSPosition> vGPS = new Vector<GPSPosition>();
	private static Vector<GPSPosition> vGPSAll = new Vector<GPSPosition>();
	private static Vector<GPSPosition> vGPS4Angle = new Vector<GPSPosition>();
	 
	/**
	 * Bearing carried between getGPS calls; -1 means no bearing is available.
	 */
	private static float fLastBearing=-1;
	private static boolean bRequestTrafficByID=false;
	private static boolean bFirstTime=true;
	//连续接收到方向角度不连续的次数
	static int continuousInvalidBearingCount=0;

	static boolean getFirstTimeFlag(){
		return bFirstTime;
	}
	
	static void setFirstTimeFlag(boolean b){
		bFirstTime=b;
	}
	
	static boolean getRequestTrafficByIDFlag(){
		return bRequestTrafficByID;
	}
	
	static void setRequestTrafficByIDFlag(boolean b){
		bRequestTrafficByID=b;
	}
	
	static void clearBuffer(){
		vGPS.clear();
		vGPS4Angle.clear();
	}
	
	static void setGPS(GPSPosition gps) {
		// On the first fix that arrives with a listener registered, traffic around it is requested
		// with 100, and again with 500 if that call returns false.
		if(bFirstTime && TrafficThread.ftListener!=null){
			if(! TrafficThread.requestTrafficByXY(gps.getLongitude(), gps
					.getLatitude(), 100))
				TrafficThread.requestTrafficByXY(gps.getLongitude(), gps
						.getLatitude(), 500);
			bFirstTime=false;
		}
		while (vGPSAll.size() >= GPS_LIST_LENGTH) {
			vGPSAll.remove(0);
		}
		vGPSAll.add(gps);
		if (!GPSFilter.filter(gps)) {
			// The accuracy of the gps greater than 30 m will be considered as invalid
			if (gps.getAccuracy() < 30) {
				while (vGPS.size() >= GPS_LIST_LENGTH) {
					vGPS.remove(0);
				}
				vGPS.add(gps);
				
				// 1.9444 m/s is 7 km/h after the same times-3.6 conversion used for upload.
				if(gps.getSpeed()>1.9444444444444444){
					//只有速度足够时才记录用于检测拐弯的点
					while (vGPS4Angle.size() >= 21) {
						vGPS4Angle.remove(0);
					}
					vGPS4Angle.add(gps);
				}
				
				if (TrafficThread.ftListener != null
						&& checkTurning()) {
					//The need for front traffic data
					requestFrontTrafficServer();
					// After clearing, another turn can be reported only once 21 new moving fixes
					// have arrived.
					vGPS4Angle.clear();
				}

			}
		}

	}
	
	private static void requestFrontTrafficServer(){
		FrontTrafficFlag frontTrafficFlag=new FrontTrafficFlag();
		frontTrafficFlag.forceupload_flag=false;
		frontTrafficFlag.regionboard_flag=true;
		frontTrafficFlag.no_filter_flag=true;
		frontTrafficFlag.descript_flag=true;
		TrafficThread.requestFcdFrontTraffic(getGPS(), frontTrafficFlag);
		
	}

	private static boolean checkTurning() {
		boolean bResult=false;
		// Example: headings A1=10, A2=95 and A3=100 give differences of 85, 90 and 5, so a turn is
		// reported; A1=350 with A2=60 gives |60-350|=290, which folds to 70.
		if(vGPS4Angle.size()>20){
			int iA1=CalcAngle.calcAngle(vGPS4Angle.get(0).getLongitude(), vGPS4Angle.get(0).getLatitude(), vGPS4Angle.get(9).getLongitude(), vGPS4Angle.get(9).getLatitude());
			int iA2=CalcAngle.calcAngle(vGPS4Angle.get(18).getLongitude(), vGPS4Angle.get(18).getLatitude(), vGPS4Angle.get(19).getLongitude(), vGPS4Angle.get(19).getLatitude());
			int iA3=CalcAngle.calcAngle(vGPS4Angle.get(19).getLongitude(), vGPS4Angle.get(19).getLatitude(), vGPS4Angle.get(20).getLongitude(), vGPS4Angle.get(20).getLatitude());
			//先判断是否拐弯（1，2偏差大于60度）,再判断是否恢复到新方向上（2，3偏差小于45度），过滤拐弯时乱飞的点
			int iDiff1=Math.abs(iA2-iA1);
			if(iDiff1>180)
				iDiff1=360-iDiff1;
			
			int iDiff2=Math.abs(iA3-iA1);
			if(iDiff2>180)
				iDiff2=360-iDiff2;
			
			int iDiff3=Math.abs(iA3-iA2);
			if(iDiff3>180)
				iDiff3=360-iDiff3;

			if(iDiff1>60&&iDiff2>60&&iDiff3<45){
				bResult=true;
			}

		}
		
		return bResult;
	}

	static void setGPSList(List<GPSPosition> lGps) {
		
		for (GPSPosition gps : lGps) {
			setGPS(gps);
		}//for
	}

	static synchronized List<GPSPosition> getGPS() {
		
		ArrayList<GPSPosition> alTemp = new ArrayList<GPSPosition>();
		for (GPSPosition obj : vGPS) {
			alTemp.add(obj);
		}
		vGPS.clear();

		List<GPSPosition> alResult = GPSReduction.filter(alTemp);
		if (alResult != null) {
			int iSize = alResult.size();
	
			if (iSize > 1) {
				// 2.7778 m/s is 10 km/h. Below that speed the heading comes from the first to the
				// last reduced fix, but only once these are more than 50 m apart.
				if (alResult.get(iSize - 1).getSpeed() < 2.7777777777777777) {
					// At low speed the direction angle is calculated from the first and last gps points
					if( CalcDistance.DistanceCalculation(alResult.get(0)
									.getLongitude(), alResult.get(0).getLatitude(),
									alResult.get(iSize - 1).getLongitude(),
									alResult.get(iSize - 1).getLatitude())>50){
							int iAngle = CalcAngle
							.calcAngle(alResult.get(0).getLongitude(), alResult
									.get(0).getLatitude(), alResult
									.get(iSize - 1).getLongitude(), alResult
									.get(iSize - 1).getLatitude());
					
							if (iAngle >= 0 && iAngle <= 360) {
								fLastBearing = iAngle;
								alResult.get(iSize - 1).setBearing(iAngle);
								continuousInvalidBearingCount=0;					
							}
						}else{
							
							// A stored bearing is reused for one short batch only and then
							// dropped, and each such batch raises continuousInvalidBearingCount.
							if(fLastBearing>=0){
								alResult.get(iSize - 1).setBearing(fLastBearing);
								fLastBearing=-1;
							}
							continuousInvalidBearingCount++;
						}

				} else {
					// At higher speed the gps bearing is used
					fLastBearing = alResult.get(iSize - 1).getBearing();
					continuousInvalidBearingCount=0;
				}
			} else {
				//less than 2 points: all data is removed
				alResult.clear();
				fLastBearing=-1;
			}

		} else {
			fLastBearing=-1;
		}

		//filter all data;now that we will add something to send,we add the first and last one
		if(alResult!=null && alResult.isEmpty()){
			if (!vGPSAll.isEmpty()) {//gps not all filtered
				if(vGPSAll.size()>1)
					alResult.add(vGPSAll.get(0));
				alResult.add(vGPSAll.get(vGPSAll.size()-1));
			}
		}
		vGPSAll.clear();
		return alResult;
	}
}
