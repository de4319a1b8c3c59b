/*
 * Serializes the 12-byte packet header: one byte of dataLen, two bytes from vehicleState, the
 * 8-byte vehicleID in little-endian order, and one byte of lastDirection.
 */
package com.ixvanor.rttapi;

/**
 * Head
 */
class Head
{
	public int          dataLen;            //数据包长度
	public VehicleState vehicleState;       //车辆状态
	public long         vehicleID;          //车辆ID
	public int          lastDirection;      //本次采样到的最后一个点的方向
	
	public Head() {
		dataLen       = 0x00;
		vehicleState  = new VehicleState();
		vehicleID     = 0x00;
		lastDirection = 0x00;
	}
	
	public byte[] toBytes() {
		byte[] head = new byte[12];
		
		// Only the low byte of dataLen is sent, so a length of 300 is written as 0x2C.
		head[0] = (byte) (dataLen & 0xFF);
		
		byte[] vs = vehicleState.toBytes();
		// vehicleState.toBytes() must return at least two bytes, or arraycopy throws.
		System.arraycopy(vs, 0, head, 1, 2);
		
		head[3] = (byte) (vehicleID & 0xFF);
		head[4] = (byte) ((vehicleID >> 8) & 0xFF);
		head[5] = (byte) ((vehicleID >> 16) & 0xFF);
		head[6] = (byte) ((vehicleID >> 24) & 0xFF);
		head[7] = (byte) ((vehicleID >> 32) & 0xFF);
		head[8] = (byte) ((vehicleID >> 40) & 0xFF);
		head[9] = (byte) ((vehicleID >> 48) & 0xFF);
		head[10] = (byte) ((vehicleID >> 56) & 0xFF);
		
		head[11] = (byte) (lastDirection & 0xFF);
		
		return head;
	}
}
