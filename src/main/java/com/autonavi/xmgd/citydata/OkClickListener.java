/*
 * Closes the owning DataPicker by calling finish, whichever dialog button was pressed.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

/**
 * 点击对话框按钮后关闭DataPicker
 * 
 * 
 */
final class OkClickListener implements DialogInterface.OnClickListener {
	/**
	 * 所属的数据选择界面
	 */
	private DataPicker picker;

	/**
	 * 创建监听器
	 * 
	 * @param picker
	 *            主类
	 */
	OkClickListener(DataPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		picker.finish();
	}

}
