package com.meltadex.mek;

/** 
 * 矩阵
 *  Don't modify this class
 *  int v[3][3];// 转换矩阵 
 *  int t[3];// 偏移量
 * */

public final class MATRIX
{
	/**
	 * The arrays are final, so their contents change but the arrays themselves are never replaced.
	 */
	public final int[][] v = new int[3][3];
	public final int[] t = new int[3];// unit is mm
}
