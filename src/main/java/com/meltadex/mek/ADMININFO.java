/*
 * Admin code with fixed 64-byte name and 32-byte spelling buffers.
 */
package com.meltadex.mek;

public final class ADMININFO {
	public int lAdminCode;
	public final byte[] szAdminName = new byte[64];
	public final byte[] szAdminSpell = new byte[32];
}
