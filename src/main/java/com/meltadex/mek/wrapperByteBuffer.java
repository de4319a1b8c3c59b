/*
 * Serializable holder for one byte array; TtsEngine.getPcmStream takes one as argument.
 */
package com.meltadex.mek;

import java.io.Serializable;

public final class wrapperByteBuffer implements Serializable{

    public byte[] buffer;
}
