/*
 * Mutable holder whose only field is an array of POI entries.
 */
package com.meltadex.mek;

public final class wrapperPOI {

	public POI[] pois;	// POI集
}
