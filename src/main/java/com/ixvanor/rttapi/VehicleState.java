/*
 * Packs the vehicle's status flags into two bytes for an FCD packet. The high byte holds the
 * signal-reliability bit, the last-direction bit and a 4-bit version. The low byte holds the ID,
 * navigation, inverted traffic-light, 2-bit carriage, inverted empty, position-reliability and
 * inverted half-day bits. The constructor's defaults encode to the bytes {0xBA, 0x11}.
 */
package com.ixvanor.rttapi;

/**
 * 车辆状态相关属性
 * 车辆的状态转化成bitset
 */
class VehicleState {

	/**
	 * 时间属性
	 */
	public boolean timeHalfday;// 时间

	public boolean vpReliability;// 车机位置弱信号

	// 车机速度是否为0
	public boolean isEmpty;

	/**
	 * 车身类型
	 */
	public int carriage;

	/**
	 * 红绿灯状态
	 */
	public boolean isTrafficLight;

	/**
	 * 导航状态
	 */
	public boolean isNavigation;

	/**
	 * ID是否存在
	 */
	public boolean isExistID;

	/**
	 * 数据版本
	 */
	public int version;

	/**
	 * 上一个点方向是否有效
	 */
	public boolean haveLastDir;// 上一个点方向是否有效

	/**
	 * 卫星信号是否可靠（ 此信号与用户设备实际位置相比较，如果误差较小，则为可靠）
	 */
	public boolean isSignalReliable;// 卫星信号是否可靠

	VehicleState() {
		timeHalfday = true;
		vpReliability = true;
		isEmpty = true;
		carriage = 3;
		isTrafficLight = false;
		isNavigation = false;
		isExistID = true;
		version = 1;
		haveLastDir = true;
		isSignalReliable = false;
	}

	/**
	 * 返回由车辆状态产生的字节数组
	 *
	 * @return 字节数组
	 */
	public byte[] toBytes() {
		short sData = 0x0000;

		// 计算车辆状态的各个参数量的短整数值（仅压缩一个车辆的成员变量）
		if (isSignalReliable)
			sData |= 0x0020;
		if (haveLastDir)
			sData |= 0x0010;
		// Only the low four bits of version are kept, so version 17 encodes as 1.
		byte bStateVer = (byte) (version & 0x000f);
		sData |= bStateVer;
		// Moves the first group into the high byte. At most 0x3F shifts to 0x3F00, which still
		// fits in a short.
		sData <<= 8;
		if (isExistID)
			sData |= 0x0080;
		if (isNavigation)
			sData |= 0x0040;
		// This bit is set when there is no traffic light, so the default false sets it.
		if (!isTrafficLight)
			sData |= 0x0020;
		// Carriage keeps two bits at bits 3–4. The default 3 adds 3<<3 = 0x18.
		byte bCarriage = (byte) (carriage & 0x0003);
		bCarriage <<= 3;
		sData |= bCarriage;

		// Several flags are stored inverted: a set bit means not empty, or not half-day.
		if (!isEmpty) {
			sData |= 0x0004;
		}
		if (vpReliability) {
			sData |= 0x0002;
		}
		if (!timeHalfday) {
			sData |= 0x0001;
		}

		// 将短整数转化成双字节数组，最重要的字节应该是byte[1]
		byte[] bArrData = new byte[2];
		// Writes little-endian, with the low byte first. Defaults give 0x80|0x20|0x18|0x02 = 0xBA
		// and then 0x11.
		bArrData[0] = (byte) (sData & 0x00ff);
		bArrData[1] = (byte) ((sData >> 8) & 0x00ff);

		return bArrData;
	}
}
