/*
 * Three fixed 32-byte buffers for device id, IMEI and reserved data.
 */
package com.meltadex.mek;

public final class DEVICEINFO {
	public final byte[] szDeviceID = new byte[32];
	public final byte[] szIMEI = new byte[32];
	public final byte[] szReserved = new byte[32];
}
