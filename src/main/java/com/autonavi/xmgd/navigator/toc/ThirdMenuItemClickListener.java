package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.GDMenuItem;

/**
 * 地图菜单对话框的项目点击事件监听器
 */
final class ThirdMenuItemClickListener implements AdapterView.OnItemClickListener
{

	/**
	 * 构造，提取Map实例
	 * 
	 * @param pOwner
	 *            所属的地图类对象
	 * @return void
	 */
	ThirdMenuItemClickListener(Map pOwner)
	{
		map = pOwner;
	}

	/**
	 * 菜单项被点击，调用该菜单项的响应动作
	 * 
	 * @param parent
	 *            事件源
	 * @param v
	 *            被点击的组件
	 * @param position
	 *            组件的索引
	 * @param id
	 *            组件的ID
	 * @return void
	 * @see com.autonavi.xmgd.controls.GDMenuItem
	 */
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id)
	{

		((GDMenuItem) map.guideList.get(position)).onItemClick();

		try
		{
			map.dismissDialog(9);
		}
		catch (Exception e)
		{
		}
	}

	// 引用的所属的Map实例
	private Map map;
}
