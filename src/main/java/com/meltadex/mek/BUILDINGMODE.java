/*
 * Nine plain int fields describing a building mode, with no behavior.
 */
package com.meltadex.mek;

public final class BUILDINGMODE {
	public int m_nTrans;
	public int m_nUseTexture;
	public int m_nTopTexIdx;
	public int m_nSideTexIdx;
	public int m_nSideLowTexIdx;
	public int m_stTopCol;
	public int m_stSideCol;
	public int m_stLineCol;
	public int m_iIsDoubleLevel;
}
