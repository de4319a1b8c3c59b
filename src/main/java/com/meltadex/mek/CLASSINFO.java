/*
 * Type, upper limit and a fixed 64-byte name buffer.
 */
package com.meltadex.mek;

public final class CLASSINFO {
	public short nType;
	public short nUpperLimit;
	public final byte[] szName = new byte[64];
}
