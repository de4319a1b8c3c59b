/*
 * Caches one menu row's icon and label views, stored as the row's tag.
 */
package com.autonavi.xmgd.poimenu;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示菜单项需要一个ImageView、TextView显示图标和标题
 */
final class ViewHolder {
	ImageView icon;
	TextView label;
}
