package com.autonavi.xmgd.navigator.toc;

import android.os.Bundle;

import com.autonavi.xmgd.controls.GDActivity;

/**
 * 路线管理. Map 的菜单以 hasRoute、isMock、pathInfo 启动本界面.
 * 其菜单项与对话框随路线部分补全.
 */
public class RoutesManage extends GDActivity {

	boolean routeExists;
	boolean simulating;
	NavigateStateHolder pathInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			routeExists = extras.getBoolean("hasRoute");
			simulating = extras.getBoolean("isMock");
			pathInfo = (NavigateStateHolder) extras.getSerializable("pathInfo");
		}
	}
}
