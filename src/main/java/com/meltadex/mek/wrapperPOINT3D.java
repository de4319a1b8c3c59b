/*
 * Mutable holder whose only field is an array of POINT3D entries.
 */
package com.meltadex.mek;

public final class wrapperPOINT3D {

	public POINT3D[] wrapper;	// 线段集合
}
