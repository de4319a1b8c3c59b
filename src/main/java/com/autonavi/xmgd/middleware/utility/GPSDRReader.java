/*
 * Reads recorded GPS fixes from a text file, one comma-separated line per fix, into GPSINFO or
 * GPSDRINFO objects. setFile opens the reader that both read methods consume. Reaching end of file
 * closes it. Each line holds ten scalar fields, then a date and a time with hyphen-separated
 * parts. The DR form adds four integer gyro fields.
 */
package com.autonavi.xmgd.middleware.utility;

import com.meltadex.mek.GPSDRINFO;
import com.meltadex.mek.GPSINFO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * GPS 信号文件读取
 * @see GPSDRINFO
 */
public class GPSDRReader {
	private LineNumberReader lineReader;
	private FileReader fileReader;
	/**
	 * This one object is refilled and returned by every successful DR read, so callers must copy
	 * values they want to keep.
	 */
	private GPSDRINFO gpsDrInfo;
	/**
	 * Only chooses dwFlag. The gyro fields are parsed either way.
	 */
	private boolean gyroEnabled = false;
	
	/**
	 * 构造函数
	 * @param path 文件地址
	 */
	public GPSDRReader(String path){
		this(new File(path));
	}
	
	/**
	 * 构造函数
	 * @param file 文件
	 */
	public GPSDRReader(File file){
		// If the file cannot be opened, the exception is swallowed and reads then fail through
		// their catch blocks.
		setFile(file);
	}
	
	/**
	 * 读取一次GPS信号信息
	 * @param info 信号信息
	 * @return 是否读取成功
	 */
	public boolean readOneSignInfo(GPSINFO info){
		
		boolean ret = false;
		
		// Any exception counts as failure, such as a bad number, too few fields, or no open
		// reader. Fields are assigned in order, so a line with 11 fields fills everything through
		// the date before args[11] throws.
		try{
			
			String line = lineReader.readLine();
			// At end of file both readers are closed. Later reads hit the closed stream, are
			// caught, and return false.
			if(line == null){
				close();
			} else {
				// split drops trailing empty strings, so an empty last field counts as a missing
				// one.
				String[] args = line.split(",");
				
				info.lLon = Integer.parseInt(args[0]);
				info.lLat = Integer.parseInt(args[1]);
				info.dAzimuth = Double.parseDouble(args[2]);
				info.dHDOP = Double.parseDouble(args[3]);
				// An empty field makes charAt throw, and the read fails.
				info.cLongitude = (byte) args[4].charAt(0);
				info.cLatitude = (byte) args[5].charAt(0);
				info.cSatelliteNum = Byte.parseByte(args[6]);
				info.dAltitude = Double.parseDouble(args[7]);
				info.dSpeed = Double.parseDouble(args[8]);
				info.cStatus = (byte) args[9].charAt(0);
				
				String[] date = args[10].split("-");
				// Byte.parseByte accepts -128 to 127, so "24" parses but "2024" throws and fails
				// the read.
				info.cYear = Byte.parseByte(date[0]);
				info.cMonth = Byte.parseByte(date[1]);
				info.cDay = Byte.parseByte(date[2]);
				
				String[] time = args[11].split("-");
				info.cHour = Byte.parseByte(time[0]);
				info.cMinute = Byte.parseByte(time[1]);
				info.cSecond = Byte.parseByte(time[2]);
				
				ret = true;
			}
		} catch (Exception e) {
		}
		
		return ret;
	}
	
	/**
	 * 读取一次GPS DR信号信息
	 * @return GPS DR信息，读取失败null
	 */
	public GPSDRINFO readOneSignInfo(){
		
		// Created lazily on the first DR read and reused afterwards.
		if(gpsDrInfo == null)
			gpsDrInfo = new GPSDRINFO();
		
		try{
			
			String line = lineReader.readLine();
			if(line == null){
				close();
				return null;
			} else {
				String[] args = line.split(",");
				
				// Gives 1 with gyro disabled and 2 when enabled. Either way fields 12 to 15 must
				// be present.
				gpsDrInfo.dwFlag = !gyroEnabled ? 1 : 2;
				gpsDrInfo.Gps.lLon = Integer.parseInt(args[0]);
				gpsDrInfo.Gps.lLat = Integer.parseInt(args[1]);
				gpsDrInfo.Gps.dAzimuth = Double.parseDouble(args[2]);
				gpsDrInfo.Gps.dHDOP = Double.parseDouble(args[3]);
				gpsDrInfo.Gps.cLongitude = (byte) args[4].charAt(0);
				gpsDrInfo.Gps.cLatitude = (byte) args[5].charAt(0);
				gpsDrInfo.Gps.cSatelliteNum = Byte.parseByte(args[6]);
				gpsDrInfo.Gps.dAltitude = Double.parseDouble(args[7]);
				gpsDrInfo.Gps.dSpeed = Double.parseDouble(args[8]);
				gpsDrInfo.Gps.cStatus = (byte) args[9].charAt(0);
				
				String[] date = args[10].split("-");
				gpsDrInfo.Gps.cYear = Byte.parseByte(date[0]);
				gpsDrInfo.Gps.cMonth = Byte.parseByte(date[1]);
				gpsDrInfo.Gps.cDay = Byte.parseByte(date[2]);
				
				String[] time = args[11].split("-");
				gpsDrInfo.Gps.cHour = Byte.parseByte(time[0]);
				gpsDrInfo.Gps.cMinute = Byte.parseByte(time[1]);
				gpsDrInfo.Gps.cSecond = Byte.parseByte(time[2]);
				
				gpsDrInfo.Gyro.lUseable = Integer.parseInt(args[12]);
				gpsDrInfo.Gyro.ldAngle = Integer.parseInt(args[13]);
				gpsDrInfo.Gyro.ldTime = Integer.parseInt(args[14]);
				gpsDrInfo.Gyro.ldPules = Integer.parseInt(args[15]);
			}
		} catch (Exception e) {
			// gpsDrInfo may still hold fields from this partly parsed line until the next
			// successful read overwrites them.
			return null;
		}
		
		return gpsDrInfo;
	}
	
	/**
	 * 设置文件
	 * @param file 文件
	 */
	public void setFile(File file){
		try {
			fileReader = new FileReader(file);
			lineReader = new LineNumberReader(fileReader);
		} catch (FileNotFoundException e) {
		}
	}
	
	/**
	 * 设置文件
	 * @param path 文件地址
	 */
	public void setFile(String path){
		setFile(new File(path));
	}
	
	/**
	 * 启用/禁用陀螺仪信息
	 * @param enabled 是否启用陀螺仪信息
	 */
	public void setGyroEnabled(boolean enabled){
		gyroEnabled = enabled;
	}
	
	public int getLineNumber(){
		// Counts lines consumed so far, including lines that failed to parse.
		return lineReader.getLineNumber();
	}
	
	public void close(){
		try {
			// Closing the line reader also closes the FileReader it wraps, so the second close
			// adds nothing.
			lineReader.close();
			fileReader.close();
		} catch (IOException e) {
		}
	}
}
