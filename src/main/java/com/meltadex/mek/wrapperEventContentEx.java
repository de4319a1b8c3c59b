/*
 * Mutable holder whose only field is an array of EventContentEx entries.
 */
package com.meltadex.mek;

public final class wrapperEventContentEx {
	
	public EventContentEx[] admininfo;
}
