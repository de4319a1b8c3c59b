/*
 * Holds one record of the type passed to ASE_SearchInDataWithString: camera position, screen
 * position, kind, speed, angle and a sound buffer.
 */
package com.meltadex.dog50;

import com.meltadex.mek.wrapperByteBuffer;

import java.io.Serializable;

public final class ASESAFEDATA implements Serializable {
	private static final long serialVersionUID = -2381777461874478682L;

	public int lCamXLon;
	public int lCamYLat;
	public int lDistance; // 距离

	public int lScrX;
	public int lScrY;

	public short ucKind; // 摄像头种类：例如红灯、测速等
	public short ucSpeed; // 条件速度
	public short siAngle; // 条件角度
	// szSound - 提示音
	public final wrapperByteBuffer szSound = new wrapperByteBuffer();

	/**
	 * Resets every field; the sound buffer is dropped by nulling its reference, not cleared in
	 * place.
	 */
	public void zero() {
		siAngle = 0;
		ucSpeed = 0;
		ucKind = 0;
		lScrY = 0;
		lScrX = 0;
		lDistance = 0;
		lCamYLat = 0;
		lCamXLon = 0;
		szSound.buffer = null;
	}

}
