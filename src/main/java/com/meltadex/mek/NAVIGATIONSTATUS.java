/*
 * Bundles navigation status values as public fields with no behavior; the arrays and ROADNODE
 * references start null until something assigns them.
 */
package com.meltadex.mek;

public class NAVIGATIONSTATUS {

	public long lScaleLevel;

	public long lFontSize;

	public long lColorIndex;

	public int nLowLevel;

	public long []Palette;

	public ROADWIDTH         [][]RoadWidth;

	public ROADNODE           GuideInfo;

	public ROADNODE          pCrossNode;

	public ROADINFO           Destinations[];

	public boolean bViewMap;

}
