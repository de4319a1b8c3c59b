package com.autonavi.xmgd.maplayer;

import android.graphics.Bitmap;

import java.util.List;

/**
 * @brief 地图图层回调接口
 */
public interface MapLayerListener {
	/**
	 * @brief 单个图层数据更新回调，向上级传递图层数据相关信息
	 * @param info 数据列表
	 * @param newInfo 新添加的数据列表
	 * @param bitmap 图层的图标
	 */
	public void onData(List info, List newInfo, Bitmap bitmap);
	
	/**
	 * @brief 地图挂载项全部完成回调，更新界面等
	 * @param info 数据列表
	 * @param bitmap 图层的图标
	 */
	public void onFinish2(List info, Bitmap bitmap);

	// 出错回调接口
	public void onError(String errorMsg);
} // end of interface MapLayerListener
