/*
 * Encodes a GPS point's speed as one byte. The top bit replaces the speed's own bit 7 and marks
 * unreliability, so 200 (0xC8) encodes as 0x48 when reliable and 0xC8 when not.
 */
package com.ixvanor.rttapi;

/**
 *FCD 数据GPS点速度组成属性类
 */
class XValues {

	/**
	 * 速度值
	 */
	public int instancySpeed;

	/**
	 * 速度值是否可靠
	 */
	public boolean sampleReliable;

	XValues() {
		instancySpeed = 0;
		sampleReliable = true;
	}

	/**
	 * 以字节流形式返回GPS速度
	 *
	 * @return 返回字节数组
	 */
	public byte[] toBytes() {
		// 取速度值的低8位
		byte bTemp = (byte) (instancySpeed & 0x00ff);

		// 最高位表示速度可靠性（0表示可靠，1表示不可靠）
		if (sampleReliable)
			bTemp = (byte) (bTemp & 0x7f);
		else {
			bTemp = (byte) (bTemp | 0x80);
		}
		byte[] bArr = new byte[1];
		bArr[0] = bTemp;
		return bArr;
	}
}
