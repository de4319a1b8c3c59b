/*
 * Estimates the distance in metres between two longitude/latitude points given in degrees,
 * treating the small area around the first point as flat. The two private helpers measure the
 * straight-line length of one arcsecond of latitude and of one arcsecond of longitude on the WGS84
 * ellipsoid at zero height. DistanceCalculation scales these to metres per degree and combines the
 * coordinate differences by Pythagoras.
 */
package com.ixvanor.rttapi;

/**
 * 根据两点经纬度算距离
 *
 */
public class CalcDistance {
	
	// 根据两个点算距离
		static double DistanceCalculation(double longitude1, double latitude1,
				double longitude2, double latitude2) {
			double iRet = 0.0;
			double lg1 = longitude1;
			double lt1 = latitude1;
			double lg2 = longitude2;
			double lt2 = latitude2;
			double dLatUnit = 0.0;
			double dLonUnit = 0.0;
			// WGS84
			dLatUnit = CalLatLength(lt1 * 3600, lg1 * 3600, 0) * 3600;
			dLonUnit = CalLonLength(lt1 * 3600, lg1 * 3600, 0) * 3600;
			iRet = Math.sqrt((lg2 - lg1) * dLonUnit * ((lg2 - lg1) * dLonUnit)
					+ (lt2 - lt1) * dLatUnit * ((lt2 - lt1) * dLatUnit));

			return iRet;
		}

		private static double CalLatLength(double dLat, double dLon, double dH) {
			double dLat1 = dLat;
			double dLon1 = dLon;
			double dH1 = dH;
			double dLat2 = dLat + 1;
			double dLon2 = dLon;
			double dH2 = dH;
			double dA=6378137;
			double dE=0.00669437999014132;
			//将两点的坐标转换为空间直角坐标
			double B1 = dLat1 /3600*Math.PI/180;
			double L1 = dLon1 /3600*Math.PI/180;
			double N1=dA/Math.sqrt(1-dE*Math.sin(B1)*Math.sin(B1));
			double X1=(N1+dH1)*Math.cos(B1)*Math.cos(L1);
			double Y1=(N1+dH1)*Math.cos(B1)*Math.sin(L1);
			double Z1=(N1*(1-dE)+dH1)*Math.sin(B1);
			double B2 = dLat2 /3600*Math.PI/180;
			double L2 = dLon2 /3600*Math.PI/180;
			double N2=dA/Math.sqrt(1-dE*Math.sin(B2)*Math.sin(B2));
			double X2=(N2+dH2)*Math.cos(B2)*Math.cos(L2);
			double Y2=(N2+dH2)*Math.cos(B2)*Math.sin(L2);
			double Z2=(N2*(1-dE)+dH2)*Math.sin(B2);
			//计算两点空间距离
			double dLen=Math.sqrt((X1-X2)*(X1-X2)+(Y1-Y2)*(Y1-Y2)+(Z1-Z2)*(Z1-Z2));
			return dLen;
		}

		private static double CalLonLength(double dLat, double dLon, double dH) {
			double dLat1 = dLat;
			double dLon1 = dLon;
			double dH1 = dH;
			double dLat2 = dLat;
			double dLon2 = dLon + 1;
			double dH2 = dH;
			double dA=6378137;
			double dE=0.00669437999014132;
			//将两点的坐标转换为空间直角坐标
			double B1 = dLat1 /3600*Math.PI/180;
			double L1 = dLon1 /3600*Math.PI/180;
			double N1=dA/Math.sqrt(1-dE*Math.sin(B1)*Math.sin(B1));
			double X1=(N1+dH1)*Math.cos(B1)*Math.cos(L1);
			double Y1=(N1+dH1)*Math.cos(B1)*Math.sin(L1);
			double Z1=(N1*(1-dE)+dH1)*Math.sin(B1);
			double B2 = dLat2 /3600*Math.PI/180;
			double L2 = dLon2 /3600*Math.PI/180;
			double N2=dA/Math.sqrt(1-dE*Math.sin(B2)*Math.sin(B2));
			double X2=(N2+dH2)*Math.cos(B2)*Math.cos(L2);
			double Y2=(N2+dH2)*Math.cos(B2)*Math.sin(L2);
			double Z2=(N2*(1-dE)+dH2)*Math.sin(B2);
			//计算两点空间距离
			double dLen=Math.sqrt((X1-X2)*(X1-X2)+(Y1-Y2)*(Y1-Y2)+(Z1-Z2)*(Z1-Z2));
			return dLen;
		}

}
