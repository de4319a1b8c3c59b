/*
 * Favorites status with eight sub-status slots and record counts.
 */
package com.meltadex.mek;

public final class FAVORITESTATUS {

	/**
	 * Field initializers run before this body, so the array exists here and each slot gets an
	 * object.
	 */
	public FAVORITESTATUS() {
		final int count = SubFavorite.length;
		for (int i = 0; i < count; i++) {
			SubFavorite[i] = new SUBFAVORITESTATUS();
		}
	}

	public final SUBFAVORITESTATUS[] SubFavorite = new SUBFAVORITESTATUS[8];

	public int lCurRecords;
	public int lTotalRecords;
}
