package com.autonavi.xmgd.maplayer;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @brief 再定义一个holder类 用于组件的复用
 */
final class LayerViewHolder
{
    /** 图层图标 */
	ImageView icon;
	/** 图层名称 */
	TextView label;
	/** 开启/关闭图层的复选框 */
	TextView checkBox;
} // end of class LayerViewHolder
