/*
 * Event record keyed by a location id; its detail bytes have no fixed size and start null.
 */
package com.meltadex.mek;

public final class EventContentEx {

	public int iLocationID;	//路段ID

	public int iEventID;
	
	public int iDirection;
	
	public int iStartEIflag;
	
	public int iEndEIflag;
	
	public int iDistance;

	public int iLasttime;
	
	public int iEventBitLength;
	
	public int iSuggestdiv;
	
	public byte[] szEnventDetail;
}
