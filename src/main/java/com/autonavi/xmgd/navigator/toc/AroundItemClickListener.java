/*
 * Handles a tap on a row of the category list. The row position indexes around.classInfos, and
 * that entry's nType goes to AroundSubClass.searchClass together with the shared AroundSubClass
 * instance.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

/**
 * 周边搜索大类列表监听器
 */
final class AroundItemClickListener implements AdapterView.OnItemClickListener 
{
	/**
	 * The owner whose classInfos array backs the list. List positions are used directly as indices
	 * into it.
	 */
	private AroundSubClass around;
	
	AroundItemClickListener(AroundSubClass around) {
		this.around = around;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 * 打包后的大类列表选中小类列表显示
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {	
		
		//通过大类类型nType查小类信息
		AroundSubClass.searchClass(around, around.classInfos[position].nType);                                                                                                                                                     
		
	}
}
