/*
 * Admin code with three fixed 64-byte province, city and town buffers.
 */
package com.meltadex.mek;

public final class ADMININFOEX {
	public int lAdminCode;
	public final byte[] szProvName = new byte[64];
	public final byte[] szCityName = new byte[64];
	public final byte[] szTownName = new byte[64];
}
