package com.meltadex.mek;

/** 拼音词
 *  Don't modify this class */
public final class LANGWORD
{
	/** 拼音词长度(包括后缀'\0')*/
	public short len;
	/** 拼音串*/
	public final byte[] szWord = new byte[17];
}
