/*
 * Position and id with an event detail array that stays null until assigned.
 */
package com.meltadex.mek;

public final class EVENTSDT {
	public int lLon;
	public int lLat;

	public int lChinaId;

	public int lEventContent;
	public EVENTINFO[] pstEventDetail;
}
