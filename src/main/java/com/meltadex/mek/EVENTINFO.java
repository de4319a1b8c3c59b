/*
 * Event text kept in fixed buffers of 6, 80 and 40 bytes, plus a location id.
 */
package com.meltadex.mek;

public final class EVENTINFO {
	public final byte[] szTime = new byte[6];
	public final byte[] szPosition = new byte[80];
	public final byte[] szEnvent = new byte[40];
	public short nLocID;
}
