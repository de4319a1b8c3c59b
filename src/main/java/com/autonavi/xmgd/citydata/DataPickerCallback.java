package com.autonavi.xmgd.citydata;

import java.util.ArrayList;

/**
 * 用于接收数据列表请求的结果
 * 
 * 
 */
public interface DataPickerCallback {

	/**
	 * 用于接收结果
	 * 
	 * @param dataList
	 *            数据列表
	 */
	void onDataList(ArrayList dataList);

	/**
	 * 用于接收返回代码
	 * 
	 * @param code
	 *            返回代码
	 */
	void onCode(int code);
}
