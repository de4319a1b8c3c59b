/*
 * Packs one track point into an 11-byte little-endian record: 4 bytes of latitude, 4 bytes of
 * longitude, the low 2 bytes of collectedTime, then the first byte of xValues. SampleData puts
 * this record ahead of the increments.
 */
package com.ixvanor.rttapi;

/**
 * 全量数据
 */
class FullVolume{
	public int      latitude;       //纬度
	public int      longitude;      //经度
	public int      collectedTime;  //采集时间
	public XValues  xValues;        //轨迹属性值
	
	public FullVolume() {
		latitude      = 0x00;
		longitude     = 0x00;
		collectedTime = 0x00;
		xValues       = new XValues();
	}
	
	public byte[] toBytes() {
		byte[] multi = new byte[11];
		
		multi[0] = (byte) (latitude & 0xFF);
		multi[1] = (byte) ((latitude >> 8) & 0xFF);
		multi[2] = (byte) ((latitude >> 16) & 0xFF);
		multi[3] = (byte) ((latitude >> 24) & 0xFF);
		
		multi[4] = (byte) (longitude & 0xFF);
		multi[5] = (byte) ((longitude >> 8) & 0xFF);
		multi[6] = (byte) ((longitude >> 16) & 0xFF);
		multi[7] = (byte) ((longitude >> 24) & 0xFF);
		
		// Only the low 16 bits of collectedTime are kept, so 0x12345 is written as 45 23.
		multi[8] = (byte) (collectedTime & 0xFF);
		multi[9] = (byte) ((collectedTime >> 8) & 0xFF);
		
		byte[] xv = xValues.toBytes();
		System.arraycopy(xv, 0, multi, 10, 1);
		
		return multi;
	}
}
