/*
 * Array holder passed to the user-data native calls.
 */
package com.meltadex.dog50;

import java.io.Serializable;

public final class wrapperASEUSERPOI implements Serializable {
	private static final long serialVersionUID = 1L;

	public ASEUSERPOI[] wrapper;
}
