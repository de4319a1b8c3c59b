/*
 * Mutable integer point, copied field by field with Copy, and serializable through standard Java
 * serialization.
 */
package com.meltadex.mek;

import java.io.Serializable;

/**
 * 点
 */
public final class MAPPOINT implements Serializable
{
	public int x;
	public int y;
	
	public static void Copy(MAPPOINT dist, MAPPOINT sour)
	{
		dist.x = sour.x;
		dist.y = sour.y;
	}
	
	public MAPPOINT()	{
	}

	public MAPPOINT(int x, int y)	{
		this.x = x;
		this.y = y;
	}
}
