package com.meltadex.mek;

/** 交汇点道路匹配结果
 *  Don't modify this class */
public final class MATCHROAD
{
	/** 道路类型 */
	public int nType;
	/** 行驶方向 */
	public int nDir;
	/** 交汇点在道路上的位置: 1, 两道路的起点; 3, 两道路的中间; 2, 两道路的终点. */
	public int nPos;
	/** 交汇点个数 */
	public int nCount;
}
