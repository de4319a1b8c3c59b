package com.meltadex.mek;

/**
 * 联想词 Don't modify this class
 */
public final class LWORD
{
	/** 联想词的个数 */
	public int lCount;
	/** 联想的词，code=1, 为URSE等拼音;=2,为汉字 */
	public short wCode;
}
