package com.ixvanor.rttapi;

/**
 * 封装前向查询的标志位
 *
 */
public class FrontTrafficFlag {

	// 强制上传
	boolean forceupload_flag = false;
	// 区域简报
	boolean regionboard_flag = true;
	// 不过滤
	boolean no_filter_flag = false; 
	// 返回描述
	boolean descript_flag = false;
}
