/*
 * Holds an array of safety records; zero drops the array reference.
 */
package com.meltadex.dog50;

import java.io.Serializable;

public final class wrapperASESAFEDATA implements Serializable {
	private static final long serialVersionUID = -3400723026886167376L;

	public ASESAFEDATA[] wrapper;

	public void zero(){
		wrapper = null;
	}
}
