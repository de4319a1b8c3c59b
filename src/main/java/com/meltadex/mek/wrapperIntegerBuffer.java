/*
 * Mutable holder whose only field is a plain int array.
 */
package com.meltadex.mek;

public final class wrapperIntegerBuffer {

	public int[] buffer;
}
