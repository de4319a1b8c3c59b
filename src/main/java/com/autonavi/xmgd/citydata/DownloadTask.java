package com.autonavi.xmgd.citydata;

/**
 * 下载任务: 一个地区的数据包.
 */
public final class DownloadTask {
	/** 地区编号 */
	public int id;
	public String name;
	public String url;
	/** 数据包在本机的位置 */
	public String filePath;
	public long downloadedSize;
	public long totalSize;
	/** 解压后的大小 */
	public long unzipSize;
	/** 0 等待, 1 下载中, 2 暂停 */
	public int state;
}
