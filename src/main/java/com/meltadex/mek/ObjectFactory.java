/*
 * Supplies a factory method that returns a fresh MAPPOINT on each call.
 */
package com.meltadex.mek;

public final class ObjectFactory {

    public static MAPPOINT getMAPPOINT() {
        return new MAPPOINT();
    }

}
