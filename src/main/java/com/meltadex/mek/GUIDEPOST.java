/*
 * Guidance data kept as a fixed 200-byte name buffer and two ints, serializable, with no methods.
 */
package com.meltadex.mek;

import java.io.Serializable;

/**
 * 引导提示信息
 */
public final class GUIDEPOST implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored instances readable as long as the field layout stays
	 * the same.
	 */
	private static final long serialVersionUID = -3552472413137304329L;

	/************************* 下个路口 ******************************************************/
	public final byte[] szName = new byte[200];/* 下个路名 */

	/*************************** 剩余距离 ****************************************************/
	public int lDistance;/* 距离下个路口距离 */

	/****************************** 下个转弯类型 **********************************************/
	public int lType;
	/* 路口转向类型 */
}
