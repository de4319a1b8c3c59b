/*
 * Pairs one safety record with a separate distance value.
 */
package com.meltadex.dog50;

public final class ASEDISPLAYDATA {
	public final ASESAFEDATA stSafeData = new ASESAFEDATA();
	public int lDistance; // 与摄像头距离
}
