/*
 * Carries one spoken-guidance record as serializable public fields, with zero() to reset it for
 * reuse.
 */
package com.meltadex.mek;

import java.io.Serializable;

public final class NAVISOUND  implements Serializable {

    public int ulPriority;


    public int ulDis1;


    public int ulSoundType1;


    public int ulDis2;


    public int ulSoundType2;


    public byte[] pszCurRoadName;


    public byte[] pszNextRoadName;


    public byte[] pszSignPost;

    /**
     * Resets every field, and sets the three name arrays to null rather than clearing them, since
     * they are not fixed buffers.
     */
    public void zero() {
        ulPriority = 0;
        ulDis1 = 0;
        ulSoundType1 = 0;
        ulDis2 = 0;
        ulSoundType2 = 0;
        pszCurRoadName = null;
        pszNextRoadName = null;
        pszSignPost = null;
    }
}
