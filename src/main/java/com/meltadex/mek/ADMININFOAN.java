/*
 * Four plain int fields keyed by an admin code; no behavior.
 */
package com.meltadex.mek;

public final class ADMININFOAN {
	public int lAdminCode;
	public int lTelCode;
	public int lPoiCount;
	public int lPopulation;
}
