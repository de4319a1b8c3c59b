/*
 * Holds an array of wrapperByteBuffer objects, each wrapping its own bytes.
 */
package com.meltadex.mek;

public final class wrapperwrapperByteBuffer {
    public wrapperByteBuffer[] wrapper;		// buffer集，按照存储顺序排列
}
