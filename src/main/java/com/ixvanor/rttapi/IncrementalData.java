/*
 * Encodes one point's latitude, longitude and time offsets in 6 bytes: two little-endian 2-byte
 * values, the low byte of ctimeOff, then the first byte of xValues.
 */
package com.ixvanor.rttapi;

/**
 * 增量数据
 */
class IncrementalData{
	public short    latOff;        //纬度偏移量
	public short    longOff;       //经度偏移量
	public short    ctimeOff;      //采集时间偏移量
	public XValues  xValues;       //轨迹数据属性字段
	
	public IncrementalData() {
		latOff    = 0x00;
		longOff   = 0x00;
		ctimeOff  = 0x00;
		xValues   = new XValues();
	}
	
	public byte[] toBytes() {
		byte[] data = new byte[6];
		
		// The mask drops the sign extension from the shift, so a latOff of -2 is written as FE FF.
		data[0] = (byte) (latOff & 0xFF);
		data[1] = (byte) ((latOff >> 8) & 0xFF);
		
		data[2] = (byte) (longOff & 0xFF);
		data[3] = (byte) ((longOff >> 8) & 0xFF);
		
		data[4] = (byte) (ctimeOff & 0xFF);
		
		byte[] xv = xValues.toBytes();
		System.arraycopy(xv, 0, data, 5, 1);
		
		return data;
	}
}
