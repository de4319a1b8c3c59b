package com.meltadex.mek;

/** 矩阵
 *  unit is mm
 *  Don't modify this class */
public final class MATRIX_f
{
	/**< 转换矩阵 */
	public final double[][] v = new double[3][3];
	/**< 偏移量 */
	public final double[] t = new double[3];
}
