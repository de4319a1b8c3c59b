package com.autonavi.xmgd.middleware.utility;

import com.meltadex.mek.GPSDRINFO;
import com.meltadex.mek.GPSINFO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 写 GPS 信号文件
 * @see GPSINFO
 * @see GPSDRINFO
 */
public class GPSDRWriter {
	
	/**
	 * Stays null if opening failed, so the write methods return false.
	 */
	private FileWriter fileWriter;
	/**
	 * Lines written since the last successful setFile.
	 */
	private int count = 0;
	
	/**
	 * 构造函数
	 * @param path 写文件地址
	 */
	public GPSDRWriter(String path){
		// The path and File constructors append, but setFile without a flag overwrites.
		this(new File(path), true);
	}
	
	/**
	 * 构造函数
	 * @param file GPS 信号文件
	 * @param append 是否追加到末尾
	 */
	public GPSDRWriter(File file, boolean append){
		setFile(file, append);
	}
	
	/**
	 * 默认以追加方式构造函数
	 * @param file GPS 信号文件
	 */
	public GPSDRWriter(File file){
		this(file, true);
	}
	
	/**
	 * 构造函数
	 * @param path GPS 信号文件
	 * @param append 是否追加到末尾
	 */
	public GPSDRWriter(String path, boolean append){
		this(new File(path), append);
	}
	
	/**
	 * 写一次 GPS 信号信息
	 * @param info GPS 信息
	 * @return 是否写入成功
	 */
	public boolean writeOneSignInfo(GPSINFO info){
		
		boolean ret = false;
		
		if(fileWriter != null && info != null){
			// Example line: 116397000,39908000,90.0,1.2,E,N,8,50.0,30.0,A,12-5-9,8-30-0 then CRLF.
			// Year, month and other byte fields are written as numbers, and hemisphere and status
			// as chars.
			String line = new StringBuilder().append(info.lLon).append(',')
				.append(info.lLat).append(',')
				.append(info.dAzimuth).append(',')
				.append(info.dHDOP).append(',')
				.append((char)info.cLongitude).append(',')
				.append((char)info.cLatitude).append(',')
				.append(info.cSatelliteNum).append(',')
				.append(info.dAltitude).append(',')
				.append(info.dSpeed).append(',')
				.append((char)info.cStatus).append(',')
				.append(info.cYear).append('-').append(info.cMonth).append('-').append(info.cDay).append(',')
				.append(info.cHour).append('-').append(info.cMinute).append('-').append(info.cSecond)
				.append("\r\n")
				.toString();
			
			try{
				fileWriter.write(line);
				// Flushed per line, so the file is complete up to the last successful write.
				fileWriter.flush();
			} catch(IOException e){
				// Failed writes are not counted.
				return ret;
			}
			
			++count;
			
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * 写一次 GPS DR 信号信息
	 * @param info GPS DR 信号信息
	 * @return 是否写入成功
	 */
	public boolean writeOneSignInfo(GPSDRINFO info){
		
		boolean ret = false;
		
		if (fileWriter != null && info != null) {
			// Same layout as the GPS line, plus four gyro fields after the time.
			String line = new StringBuilder().append(info.Gps.lLon).append(',')
					.append(info.Gps.lLat).append(',')
					.append(info.Gps.dAzimuth).append(',')
					.append(info.Gps.dHDOP).append(',')
					.append((char) info.Gps.cLongitude).append(',')
					.append((char) info.Gps.cLatitude).append(',')
					.append(info.Gps.cSatelliteNum).append(',')
					.append(info.Gps.dAltitude).append(',')
					.append(info.Gps.dSpeed).append(',')
					.append((char) info.Gps.cStatus).append(',')
					.append(info.Gps.cYear).append('-').append(info.Gps.cMonth).append('-').append(info.Gps.cDay).append(',')
					.append(info.Gps.cHour).append('-').append(info.Gps.cMinute).append('-').append(info.Gps.cSecond).append(',')
					.append(info.Gyro.lUseable).append(',')
					.append(info.Gyro.ldAngle).append(',')
					.append(info.Gyro.ldTime).append(',')
					.append(info.Gyro.ldPules)
					.append("\r\n")
					.toString();
			
			try {
				fileWriter.write(line);
				fileWriter.flush();
			} catch (IOException e) {
				return ret;
			}
			
			++count;
			
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * 设置写文件
	 * @param file 文件
	 * @param append 是否追加到末尾
	 */
	public void setFile(File file, boolean append){
		try {
			fileWriter = new FileWriter(file, append);
			// Reset only when the new file opens; on failure the old writer and count stay.
			count = 0;
		} catch (IOException e) {
			if(Tool.LOG)
				Tool.LOG_E("middleware", "[GPSDRWriter]GPSDRWriter="+e.toString());
		}
	}
	
	/**
	 * 默认以覆盖方式设置写文件
	 * @param file 文件
	 */
	public void setFile(File file){
		this.setFile(file, false);
	}
	
	/**
	 * 设置写文件
	 * @param path 文件地址
	 * @param append 是否追加到末尾
	 */
	public void setFile(String path, boolean append){
		this.setFile(new File(path), append);
	}
	
	/**
	 * 默认覆盖方式设置写文件
	 * @param path 文件地址
	 */
	public void setFile(String path){
		this.setFile(path, false);
	}
	
	/**
	 * 获取已写行数
	 * @return 已写行数
	 */
	public int getCount(){
		return count;
	}
	
	/**
	 * 关闭写文件
	 */
	public void close(){
		try {
			// Nothing to close if no file was ever opened.
			if(fileWriter == null)
				return;
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
		}
	}
}
