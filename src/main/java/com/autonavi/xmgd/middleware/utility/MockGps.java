/*
 * Records and replays GPS tracks. To record, call prePush to open a time-stamped log, then push
 * once per navigation update, then endPush to close the log. Each pushed point becomes a GPSINFO
 * with a synthetic clock and is kept in memory and written to the log. To replay, loadMockFile
 * replaces the in-memory list with a file's points, and the pull methods read them forward through
 * the readIndex cursor.
 */
package com.autonavi.xmgd.middleware.utility;

import android.text.format.Time;

import com.autonavi.xmgd.middleware.map.BaseNavigate;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MapEngine;

import java.util.ArrayList;
import java.util.List;

public class MockGps 
{
	private List points = new ArrayList();
	private GPSDRReader reader;
	private GPSDRWriter writer;
	
	/**
	 * Position of the next point for pull; only loadMockFile resets it to 0.
	 */
	private int readIndex;
	
	private int lastLon;
	private int lastLat;
	
	private final int reservedOne = 1;
	private final int reservedTwo = 1;
	private final int reservedThree = 1;
	/**
	 * The synthetic clock starts at 01:01:01 and advances one second for each pushed point after
	 * the first.
	 */
	private int hour = 1;
	private int minute = 1;
	private int second = 1;
	
	/**
	 * Clears the points, closes any earlier writer, and opens a new log whose name is built from
	 * the current local date and time.
	 */
	public void prePush()
	{
		points.clear();
		Time time = new Time();
		time.setToNow();
		if(writer != null)
		{
			writer.close();
		}
		StringBuilder strb = new StringBuilder();
		strb.append("/sdcard/mockgps");
		strb.append(time.year);
		strb.append(".");
		strb.append(time.month+1);
		strb.append(".");
		strb.append(time.monthDay);
		strb.append("_");
		strb.append(time.hour);
		strb.append(".");
		strb.append(time.minute);
		strb.append(".");
		strb.append(time.second);
		strb.append(".log");
		writer = new GPSDRWriter(strb.toString());
	}
	
	private void advanceClock()
	{
		// Carries over: 00:59:59 becomes 01:00:00, and 23:59:59 wraps to 00:00:00.
		++second;
		if(second == 60)
		{
			second = 0;
			++minute;
			if(minute == 60)
			{
				minute = 0;
				++hour;
				if(hour == 24)
				{
					hour = 0;
				}
			}
		}
	}
	public void push(BaseNavigate.NavigateInfo info)
	{
		GPSINFO gpsData = new GPSINFO();
		points.add(gpsData);
		gpsData.lLon = info.mGaoLonE6;
		gpsData.lLat = info.mGaoLatE6;
		gpsData.cStatus = 65;
		gpsData.cLongitude = 69;
		gpsData.cLatitude = 78;
		gpsData.cYear = 11;
		gpsData.cMonth = 8;
		gpsData.cDay = 8;
		gpsData.cHour = (byte)hour;
		gpsData.cMinute = (byte)minute;
		gpsData.cSecond = (byte)second;
		gpsData.cSatelliteNum = 8;
		gpsData.dSpeed = info.mSpeed;
		gpsData.dAzimuth = info.mAngle;
		gpsData.dHDOP = 0.9;
		gpsData.dAltitude = 58;
		// Only points after the first are written and get a speed computed as the distance from
		// the previous point times 3.6, with the clock stepping one second each time.
		if(points.size()>1)
		{
			gpsData.dSpeed = MapEngine.MEK_CalcDistance(lastLon, lastLat, info.mGaoLonE6, info.mGaoLatE6)*3.6;
			advanceClock();
			if(writer != null)
			{
				writer.writeOneSignInfo(gpsData);
			}
		}
		
		// Kept for the next push's distance calculation.
		lastLon = info.mGaoLonE6;
		lastLat = info.mGaoLatE6;
		
	}
	
	public void endPush()
	{
		if(writer != null)
		{
			writer.close();
		}
	}
	
	public MockGps()
	{
	}
	
	public GPSINFO pull()
	{
		GPSINFO gpsData = null;
		
		int n = points.size();
		if(n > 0 && readIndex < n)
		{
			gpsData = (GPSINFO)points.get(readIndex++);
		}
		
		return gpsData;
	}
	
	public GPSINFO pull(char state)
	{
		int n = points.size();
		GPSINFO gpsData;
		// Points that do not match are skipped for good. If none match, readIndex ends at the list
		// size and null is returned.
		while(readIndex < n)
		{
			gpsData = (GPSINFO)points.get(readIndex++);
			if(gpsData.cStatus == state)
			{
				return gpsData;
			}
		}
		
		return null;
	}
	
	public GPSINFO pullLast()
	{
		return points.size() > 0 ? (GPSINFO)points.get(points.size() - 1) : null;
	}
	
	public GPSINFO pullFirst()
	{
		return points.size() > 0 ? (GPSINFO)points.get(0) : null;
	}
	
	public boolean loadMockFile(String filePath)
	{
		boolean ok = false;
		
		points.clear();
		readIndex = 0;
		
		reader = new GPSDRReader(filePath);
		
		// Reads records until readOneSignInfo returns false; the result is true only if at least
		// one point was loaded.
		while(true)
		{
			GPSINFO info = new GPSINFO();
			if(reader.readOneSignInfo(info))
			{
				points.add(info);
			}
			else
			{
				break;
			}
		}
		reader.close();
		if(points.size() > 0)
		{
			ok = true;
		}
		return ok;
	}
}
