package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.GDMenuItem;

/**
 * 对话框的项目点击事件监听器
 */
final class SecondMenuItemClickListener implements AdapterView.OnItemClickListener
{

	/**
	 * 构造，提取Map实例
	 * 
	 * @param pOwner
	 *            地图界面实例
	 * @return void
	 */
	SecondMenuItemClickListener(Map pOwner)
	{
		map = pOwner;
	}

	/**
	 * 对话框内项目被点击，调用该项目的响应动作
	 * 
	 * @param parent
	 *            AdapterView类型，事件来源的组件
	 * @param v
	 *            View类型，被点击的组件
	 * @param position
	 *            组件的索引
	 * @param id
	 *            组件的ID
	 * @return void
	 */
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id)
	{

		((GDMenuItem) map.poiList.get(position)).onItemClick();

		// 关闭对话框
		try
		{
			map.dismissDialog(8);
		}
		catch (Exception e)
		{
		}

	}

	// 引用的所属的Map实例
	private Map map;
}
