package com.meltadex.mek;

/** 联想词搜索关键字条件
 *  Don't modify this class */
public final class LENOVOCONDITION
{
	/** 联想词的搜索范围：选区域或者行政区域 */
	public int lAdminCode;
	/** 联想词的类型，URSE、汉字、拼音 */
	public short nLenovoType;
	/** 联想词的搜索方式、快速联想还是精确联想 */
	public short nSearchType;
	/** 联想关键字 */
	public byte[] szKeyWord;
}
