/*
 * Wraps an AREAOBJECT array in a single holder object.
 */
package com.meltadex.mek;

public final class wrapperAREAOBJECT {
    public AREAOBJECT[] aobjs;

}
