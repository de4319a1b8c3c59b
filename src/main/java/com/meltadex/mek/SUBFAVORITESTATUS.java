/*
 * Holds a total record count and a current record count.
 */
package com.meltadex.mek;

public final class SUBFAVORITESTATUS {

    public int lTotalRecords;

    public int lCurRecords;
}
